// Stand-in for the shaded wire-format runtime's builder of d9_2.
package com.amap.api.col._3sl;

public final class c9_2 extends w_2 {
    c9_2(y_2 message) {
        super(message);
    }
}

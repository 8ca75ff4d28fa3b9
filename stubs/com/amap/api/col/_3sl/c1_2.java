// Stand-in for the shaded wire-format runtime's builder of d1_2.
package com.amap.api.col._3sl;

public final class c1_2 extends w_2 {
    c1_2(y_2 message) {
        super(message);
    }
}

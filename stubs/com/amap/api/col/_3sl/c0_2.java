// Stand-in for the shaded wire-format runtime's builder of d0_2.
package com.amap.api.col._3sl;

public final class c0_2 extends w_2 {
    c0_2(y_2 message) {
        super(message);
    }
}

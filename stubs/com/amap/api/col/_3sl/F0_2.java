// Stand-in for the shaded wire-format runtime's builder of G0_2.
package com.amap.api.col._3sl;

public final class F0_2 extends w_2 {
    F0_2(y_2 message) {
        super(message);
    }
}

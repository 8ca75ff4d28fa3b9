// Stand-in for the shaded wire-format runtime's builder of B_2.
package com.amap.api.col._3sl;

public final class A_2 extends w_2 {
    A_2(y_2 message) {
        super(message);
    }
}

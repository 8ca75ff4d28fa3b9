// Stand-in for the shaded wire-format runtime's builder of B1_2.
package com.amap.api.col._3sl;

public final class A1_2 extends w_2 {
    A1_2(y_2 message) {
        super(message);
    }
}

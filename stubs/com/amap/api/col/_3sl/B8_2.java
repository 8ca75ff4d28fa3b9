// Stand-in for the shaded wire-format runtime's builder of C8_2.
package com.amap.api.col._3sl;

public final class B8_2 extends w_2 {
    B8_2(y_2 message) {
        super(message);
    }
}

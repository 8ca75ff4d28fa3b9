// Stand-in for the shaded wire-format runtime's builder of u9_2.
package com.amap.api.col._3sl;

public final class t9_2 extends w_2 {
    t9_2(y_2 message) {
        super(message);
    }
}

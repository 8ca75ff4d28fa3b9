// Stand-in for the shaded wire-format runtime's builder of h3_2.
package com.amap.api.col._3sl;

public final class g3 extends w_2 {
    g3(y_2 message) {
        super(message);
    }
}

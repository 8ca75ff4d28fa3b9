// Stand-in for the shaded wire-format runtime's builder of o8_2.
package com.amap.api.col._3sl;

public final class n8 extends w_2 {
    n8(y_2 message) {
        super(message);
    }
}

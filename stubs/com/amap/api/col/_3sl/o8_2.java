// Stand-in for a message of the shaded wire-format runtime: the location request's root (samples, scan results, cells).
package com.amap.api.col._3sl;

public final class o8_2 extends y_2 {
    public static final o8_2 h = new o8_2();
    public Z_2 e = new U7_2();
    public Z_2 f = new U7_2();
    public Z_2 g = new U7_2();
    @Override
    public w_2 l() {
        return new n8(new o8_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {e, f, g};
    }
}

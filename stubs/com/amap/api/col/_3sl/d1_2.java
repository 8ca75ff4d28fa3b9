// Stand-in for a message of the shaded wire-format runtime: the device data (extra fingerprints, recent locations, cell identities).
package com.amap.api.col._3sl;

public final class d1_2 extends y_2 {
    public static final d1_2 h = new d1_2();
    public Z_2 e = new U7_2();
    public Z_2 f = new U7_2();
    public Z_2 g = new U7_2();
    @Override
    public w_2 l() {
        return new c1_2(new d1_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {e, f, g};
    }
}

// Stand-in for a message of the shaded wire-format runtime: one wifi scan result.
package com.amap.api.col._3sl;

public final class h3_2 extends y_2 {
    public static final h3_2 e = new h3_2();

    @Override
    public w_2 l() {
        return new g3(new h3_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {};
    }
}

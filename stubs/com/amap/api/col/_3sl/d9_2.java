// Stand-in for a message of the shaded wire-format runtime: one cell identity or recent location.
package com.amap.api.col._3sl;

public final class d9_2 extends y_2 {
    public static final d9_2 e = new d9_2();

    @Override
    public w_2 l() {
        return new c9_2(new d9_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {};
    }
}

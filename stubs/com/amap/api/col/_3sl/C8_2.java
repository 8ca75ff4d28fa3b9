// Stand-in for a message of the shaded wire-format runtime: the session.
package com.amap.api.col._3sl;

public final class C8_2 extends y_2 {
    public static final C8_2 e = new C8_2();

    @Override
    public w_2 l() {
        return new B8_2(new C8_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {};
    }
}

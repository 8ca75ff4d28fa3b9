// Stand-in for a message of the shaded wire-format runtime: a cell sample's payload.
package com.amap.api.col._3sl;

public final class B_2 extends y_2 {
    public static final B_2 e = new B_2();

    @Override
    public w_2 l() {
        return new A_2(new B_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {};
    }
}

// Stand-in for a message of the shaded wire-format runtime: one cell entry.
package com.amap.api.col._3sl;

public final class u9_2 extends y_2 {
    public static final u9_2 e = new u9_2();

    @Override
    public w_2 l() {
        return new t9_2(new u9_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {};
    }
}

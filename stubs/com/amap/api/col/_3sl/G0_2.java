// Stand-in for a message of the shaded wire-format runtime: the general device data.
package com.amap.api.col._3sl;

public final class G0_2 extends y_2 {
    public static final G0_2 e = new G0_2();

    @Override
    public w_2 l() {
        return new F0_2(new G0_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {};
    }
}

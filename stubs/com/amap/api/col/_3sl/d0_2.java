// Stand-in for a message of the shaded wire-format runtime: one location sample.
package com.amap.api.col._3sl;

public final class d0_2 extends y_2 {
    public static final d0_2 e = new d0_2();
    public Integer source;
    public double[] values;
    public Float accuracy;
    @Override
    public w_2 l() {
        return new c0_2(new d0_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {source, values, accuracy};
    }
}

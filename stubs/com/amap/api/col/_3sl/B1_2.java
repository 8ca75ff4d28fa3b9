// Stand-in for a message of the shaded wire-format runtime: the GPS fix.
package com.amap.api.col._3sl;

public final class B1_2 extends y_2 {
    public static final B1_2 s = new B1_2();
    public e1_2 e = new e1_2();
    public e1_2 f = new e1_2();
    public e1_2 g = new e1_2();
    public e1_2 h = new e1_2();
    public e1_2 i = new e1_2();
    public e1_2 j = new e1_2();
    public e1_2 k = new e1_2();
    public V1_2 l = new V1_2();
    public V1_2 m = new V1_2();
    public V1_2 n = new V1_2();
    public e1_2 o = new e1_2();
    public e1_2 p = new e1_2();
    public e1_2 q = new e1_2();
    public e1_2 r = new e1_2();
    @Override
    public w_2 l() {
        return new A1_2(new B1_2());
    }

    @Override
    Object[] fields() {
        return new Object[] {e, f, g, h, i, j, k, l, m, n, o, p, q, r};
    }
}

// Stand-in for the shaded wire-format runtime's repeated int32 list.
package com.amap.api.col._3sl;

public final class e1_2 extends U7_2<Integer> {
    public void d(int value) {
        add(value);
    }
}

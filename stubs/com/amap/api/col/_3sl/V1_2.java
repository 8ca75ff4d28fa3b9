// Stand-in for the shaded wire-format runtime's repeated int64 list.
package com.amap.api.col._3sl;

public final class V1_2 extends U7_2<Long> {
    public void d(long value) {
        add(value);
    }
}

// Stand-in for the map SDK's v4_2: kind 1 scrolls the floor picker c to row a.
package com.amap.api.col._3sl;

public class v4_2 implements Runnable {
    public final int a;
    public final int b;
    public final Object c;

    public v4_2(int a, int b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        if (b == 1) {
            L5_2 picker = (L5_2) c;
            picker.scrollTo(0, a * picker.itemHeight);
        }
    }
}

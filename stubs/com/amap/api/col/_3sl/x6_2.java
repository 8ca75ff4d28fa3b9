// Stand-in for the map SDK's x6_2: f sets its typeface; k7_2's HTTPDNS config also carries one.
package com.amap.api.col._3sl;

public class x6_2 {
    public android.graphics.Typeface typeface;

    public void f(android.graphics.Typeface typeface) {
        this.typeface = typeface;
    }
}

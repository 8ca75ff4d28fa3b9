// Stand-in for the map SDK's language settings: d is the language, a the value; b and c mark how each was set.
package com.amap.api.col._3sl;

public class f5_2 {
    public static final f5_2 g = new f5_2();

    public int a;
    public int b;
    public int c;
    public String d;
}

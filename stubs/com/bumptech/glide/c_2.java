// Stand-in for the location SDK's cloud-tunable constants (obfuscated c): the defaults CloudConfigTask overrides.
package com.bumptech.glide;

public final class c_2 {
    public static int c = 20;
    public static int d = 30;
    public static long e = 10L;
    public static int f = 10;
    public static long g = 86400L;
    public static int h = 30;
    public static int i = 10;
    public static long j = 30000L;
    public static String k = "5.6";
    public static boolean l;
    public static boolean m = true;
    public static boolean n;
    public static float o = 50.0f;
    public static String p = "";
    public static boolean q;
    public static boolean r;
    public static boolean s;
}

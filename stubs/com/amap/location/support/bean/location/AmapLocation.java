// Stand-in for the location SDK's location bean: a0 is the longitude, b0 the latitude.
package com.amap.location.support.bean.location;

public class AmapLocation {
    /** Flags. */
    public int X;
    /** Timestamp and fix time, ms. */
    public long Y;
    public long Z;
    public double a0;
    public double b0;
    /** Altitude. */
    public double c0;
    /** Speed, bearing and accuracy. */
    public float d0;
    public float e0;
    public float f0;

    /** Whether the location holds a real position: latitude b0 and longitude a0 in range and not both zero. */
    public static boolean i(AmapLocation location) {
        return location != null && Math.abs(location.b0) <= 90 && Math.abs(location.a0) <= 180
                && (location.a0 != 0 || location.b0 != 0);
    }
}

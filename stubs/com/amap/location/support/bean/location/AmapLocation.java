// Stand-in for the location SDK's location bean: a0 is the longitude, b0 the latitude.
package com.amap.location.support.bean.location;

public class AmapLocation {
    public double a0;
    public double b0;
}

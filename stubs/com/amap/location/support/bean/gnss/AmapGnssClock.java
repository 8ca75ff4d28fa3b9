// Stand-in for the location SDK's GNSS clock reading.
package com.amap.location.support.bean.gnss;

public class AmapGnssClock {
}

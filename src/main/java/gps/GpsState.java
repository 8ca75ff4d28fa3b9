package gps;

import com.amap.location.support.bean.location.AmapLocation;

/** The last GPS fix. */
public final class GpsState {
    public static volatile AmapLocation lastLocation;
}

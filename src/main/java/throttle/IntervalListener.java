package throttle;

import result.LocationResult;

/** A location result listener that takes at most one result per minInterval ms, unless immediate. */
public abstract class IntervalListener {
    /** When set, only results of type 1 (and null results) are delivered. */
    public boolean typeFilter;
    public boolean immediate;
    public long minInterval;
    public long lastDeliveryTime;

    public abstract void onResult(LocationResult result);
}

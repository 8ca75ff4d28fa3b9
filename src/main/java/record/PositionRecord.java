package record;

import model.AccessPoint;

/** One access point of a wifi scan, as the location request sends it. */
public class PositionRecord extends AccessPoint {
}

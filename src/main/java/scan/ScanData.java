package scan;

import model.AccessPoint;

import java.util.ArrayList;

/** The inputs of one location request. */
public class ScanData {
    /** sample.LocationSample entries. */
    public ArrayList samples;
    public AccessPoint connectedWifi;
    /** record.PositionRecord entries of the last wifi scan. */
    public ArrayList wifiList;
    /** fingerprint.CellFingerprint entries. */
    public ArrayList fingerprints;
    /** Further fingerprint.CellFingerprint entries sent with the device data. */
    public ArrayList extras;
}

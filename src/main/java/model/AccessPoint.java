package model;

/** One wifi access point record. */
public class AccessPoint {
    public long bssid;
    public String ssid;
    public int rssi;
    public int frequency;
    public long timestamp;
}

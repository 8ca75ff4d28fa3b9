package data;

import failure.FailInfo;
import model.AccessPoint;
import sample.Sample;

import java.util.ArrayList;
import java.util.List;

/** The scans a network location is computed from, with the failure of the last attempt. */
public class ScanData {
    public FailInfo failInfo = new FailInfo();
    public Sample sample;
    public long sampleTime;
    public List cellList = new ArrayList();
    public long cellTime;
    public List wifiList = new ArrayList();
    public long wifiTime;
    public AccessPoint connectedWifi;
}

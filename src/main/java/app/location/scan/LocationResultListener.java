package app.location.scan;

import data.ScanData;
import location.LocationRecord;

/** Receives a located result (null for a failed fix) with the scan data it was computed from. */
public interface LocationResultListener {
    void onLocationResult(LocationRecord location, ScanData scanData);
}

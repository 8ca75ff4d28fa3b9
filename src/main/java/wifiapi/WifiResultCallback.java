package wifiapi;

import java.util.List;

/** Told the results of each wifi scan. */
public interface WifiResultCallback {
    void onWifiScan(List list, boolean success);
}

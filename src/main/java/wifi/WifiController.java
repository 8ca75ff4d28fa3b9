/*
 * Uses the application's WifiManager to start scans and to read the latest results, so callers
 * always get a list and never null.
 */
package wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/** The wifi radio: starts scans and reads the last results. */
public class WifiController {
    private final WifiManager manager;

    public WifiController(Context context) {
        // Going through the application context means the manager never holds an activity context.
        manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean startScan() {
        return manager.startScan();
    }

    public List getScanResults() {
        List results = manager.getScanResults();
        // A null result from the manager becomes an empty list.
        return results == null ? new ArrayList() : results;
    }
}

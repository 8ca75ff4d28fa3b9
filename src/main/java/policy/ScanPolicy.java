package policy;

import java.util.List;

/** How and how often scans run. */
public interface ScanPolicy {
    int getMode();

    long getDelayMs();

    void onScanResult(int operation, List list);
}

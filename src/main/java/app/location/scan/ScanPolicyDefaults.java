/*
 * Fixed scan policy: mode 2, a 3000 ms delay, and scan results ignored.
 */
package app.location.scan;

import java.util.List;

import policy.ScanPolicy;

public final class ScanPolicyDefaults implements ScanPolicy {
    @Override
    public final int getMode() {
        return 2;
    }

    @Override
    public final long getDelayMs() {
        return 3000L;
    }

    @Override
    public final void onScanResult(int operation, List list) {
    }
}

/*
 * A scan reports its end, a status of three ints, and an untyped result list.
 */
package listener;

import java.util.List;

/** Cell scan callbacks. */
public interface ScanListener {
    void onFinish();

    void onStatus(int first, int second, int third);

    void onResults(List list);
}

/*
 * Holds the newest cell and wifi scan lists in one process-wide instance, and each update swaps in
 * a new list.
 */
package dispatch;

import java.util.ArrayList;
import java.util.List;

/** The latest cell and wifi scans, shared by every location request. */
public final class RequestBase {
    private static final RequestBase INSTANCE = new RequestBase();

    public volatile List cells = new ArrayList();
    public volatile List wifis = new ArrayList();

    public static RequestBase getInstance() {
        return INSTANCE;
    }

    /**
     * A null input stores an empty list. Copying keeps the caller's later changes to its list out
     * of the stored one.
     */
    public void onCellsUpdated(List list) {
        cells = list == null ? new ArrayList() : new ArrayList(list);
    }

    public void onWifisUpdated(List list) {
        wifis = list == null ? new ArrayList() : new ArrayList(list);
    }
}

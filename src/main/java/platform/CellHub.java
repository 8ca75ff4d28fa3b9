/*
 * The shared instance asks the TelephonyManager from the app context for all cell info and never
 * returns null. A null list and a missing permission both give an empty list.
 */
package platform;

import android.content.Context;
import android.telephony.TelephonyManager;

import core.Globals;

import java.util.ArrayList;
import java.util.List;

/** The cell radio: the cells the telephony service last saw. */
public final class CellHub {
    public static final CellHub instance = new CellHub();

    public List getCells() {
        try {
            TelephonyManager manager = (TelephonyManager) Globals.context.getSystemService(Context.TELEPHONY_SERVICE);
            List cells = manager.getAllCellInfo();
            return cells == null ? new ArrayList() : cells;
        } catch (SecurityException e) {
            return new ArrayList();
        }
    }
}

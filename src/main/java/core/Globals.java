package core;

import android.content.Context;
import android.os.Looper;

import app.util.AppUtils;
import throttle.IntervalListener;

/** Process-wide state the app sets at start. */
public final class Globals {
    public static Context context;
    /** The looper the location engine delivers on. */
    public static Looper looper = Looper.getMainLooper();
    /** The clock the GNSS code checks is set; it is never read. */
    public static final Object clock = new Object();
    public static final Reporter reporter = new Reporter();
    public static Services services = Services.instance;

    /** Reports results delivered to listeners that take every result at once. */
    public static final class Reporter {
        public void report(IntervalListener listener) {
            AppUtils.logInfo("nl", "immediate result delivered to " + listener);
        }
    }
}

package app.location.scan;

import android.os.Handler;
import android.os.Looper;

import location.LocationRecord;

/** Takes located results as messages (what 1); flags bit 0 turns event counting on. */
public class LocationProcessor extends Handler {
    public int flags;
    public LocationRecord lastLocation;

    public LocationProcessor(Looper looper) {
        super(looper);
    }

    public final void sendMessage(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }
}

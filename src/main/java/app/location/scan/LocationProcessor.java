package app.location.scan;

import android.os.Handler;
import android.os.Looper;

import location.LocationRecord;

/** Processes located results on its looper; flags bit 0 turns event counting on. */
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

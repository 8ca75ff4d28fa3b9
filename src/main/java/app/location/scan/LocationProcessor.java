package app.location.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import data.ScanData;
import location.LocationRecord;

/** Hands located results (what 1) to the listener on its looper; flags bit 0 turns event counting on. */
public class LocationProcessor extends Handler {
    public int flags;
    public LocationRecord lastLocation;
    public LocationResultListener listener;

    public LocationProcessor(Looper looper) {
        super(looper);
    }

    public final void sendMessage(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && listener != null) {
            Object[] result = (Object[]) msg.obj;
            listener.onLocationResult((LocationRecord) result[0], (ScanData) result[1]);
        }
    }
}

// Stand-in for the GNSS engine, over Android's LocationManager.
package engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import core.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import position.PositionRecord;
import source.DataListener;

/** Each GPS fix reaches the registered listener as a position record (flag: the fix has an accuracy). */
public final class Engine {
    public static final Engine instance = new Engine();

    private final LocationListener relay = this::deliver;
    private DataListener listener;
    private List items = Collections.emptyList();
    private PositionRecord lastRecord;

    private static LocationManager manager() {
        return Globals.context == null ? null : (LocationManager) Globals.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts GPS updates for the listener on the looper; false when the GPS provider can't be used. */
    public synchronized boolean register(DataListener dataListener, Looper looper) {
        LocationManager manager = manager();
        if (manager == null) {
            return false;
        }
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, relay, looper);
        } catch (RuntimeException e) {
            return false;
        }
        listener = dataListener;
        return true;
    }

    public synchronized void unregister(DataListener dataListener) {
        if (listener == dataListener) {
            listener = null;
            manager().removeUpdates(relay);
        }
    }

    public synchronized boolean isRunning() {
        return listener != null;
    }

    public synchronized PositionRecord getLastRecord() {
        return lastRecord;
    }

    public synchronized boolean isReady() {
        return lastRecord != null;
    }

    /** 0 stopped, 1 running without a fix, 2 running with one. */
    public synchronized int getState() {
        return listener == null ? 0 : lastRecord == null ? 1 : 2;
    }

    /** The records of the last fix. */
    public synchronized List getItems() {
        return items;
    }

    public boolean isAvailable() {
        LocationManager manager = manager();
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void deliver(Location location) {
        PositionRecord record = new PositionRecord();
        record.timestamp = location.getTime();
        record.type = 1;
        record.elapsed = location.getElapsedRealtimeNanos() / 1000000L;
        DataListener target;
        synchronized (this) {
            lastRecord = record;
            items = Collections.singletonList(record);
            target = listener;
        }
        if (target != null) {
            target.onData(new ArrayList(items), location.hasAccuracy());
        }
    }
}

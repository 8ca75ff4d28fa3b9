/*
 * Delivers messages posted for a wrapped listener. It casts the listener to the interface chosen
 * by kind and unpacks code, obj, arg1 and arg2 into that interface's arguments. Kind 1 also
 * rate-limits delivery, using timing state stored on the IntervalListener itself. Kind 6 and the
 * default kind rebuild a 64-bit value from the two int arguments.
 */
package location.gnss;

import android.os.SystemClock;

import app.util.AppUtils;

import bluetooth.BluetoothListener;

import callbacks.GnssStatusListener;

import callbacks.MeasurementsListener;

import callbacks.NmeaListener;

import com.amap.location.support.bean.gnss.AmapGnssClock;

import core.Globals;

import dispatch.ListenerWrapper;

import events.EventSubscriber;

import handlers.MessageHandler;

import java.util.List;

import model.Payload;

import observer.ResultObserver;

import org.json.JSONObject;

import result.LocationResult;

import scan.ScanData;

import scheduling.Scheduler;

import source.DataListener;

import throttle.IntervalListener;

/**
 * Wraps one listener and decodes posted messages (code, obj, arg1, arg2) by kind; codes a kind
 * does not handle are dropped silently.
 */
public final class CallbackDispatcher extends ListenerWrapper {

    // Selects which kind of listener this wrapper forwards to.
    public final int kind;

    public CallbackDispatcher(Object listener, Scheduler scheduler, int kind) {
        super(listener, scheduler);
        this.kind = kind;
    }

    @Override // ListenerWrapper
    public final void dispatch(int code, Object obj, int arg1, int arg2) {
        switch (this.kind) {
            case 0:
                if (code == 1) {
                    // arg1 carries a boolean as 1 or 0, as GnssSource posts it. Any positive value
                    // counts as true.
                    boolean flag = true;
                    if (arg1 <= 0) {
                        flag = false;
                    }
                    // A null list is dropped without notifying the listener.
                    if (obj != null) {
                        ((DataListener) this.listener).onData((List) obj, flag);
                    }
                }
                return;
            case 1:
                if (code == 1 && obj != null) {
                    // obj must be an array of at least two entries, the location result then the
                    // scan data. A shorter array is logged and dropped.
                    if (((Object[]) obj).length < 2) {
                        AppUtils.logWarning("nl", "objs size:" + ((Object[]) obj).length);
                        return;
                    }
                    Object first = ((Object[]) obj)[0];
                    LocationResult locationResult;
                    if (first != null) {
                        locationResult = (LocationResult) first;
                    } else {
                        locationResult = null;
                    }
                    Object second = ((Object[]) obj)[1];
                    if (second != null) {
                        ScanData scanData = (ScanData) second;
                    }
                    IntervalListener intervalListener = (IntervalListener) this.listener;
                    // With typeFilter set, only results of type 1 or null results pass. Without it
                    // every result passes.
                    if (!intervalListener.typeFilter || locationResult == null || locationResult.getType() == 1) {
                        Globals.clock.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // Rate limit: with lastDeliveryTime 1000 and minInterval 500, a result at
                        // 1400 is dropped (400 < 500). One at 1500 is delivered and becomes the
                        // new lastDeliveryTime. The immediate flag skips the check.
                        if (intervalListener.immediate || elapsedRealtime - intervalListener.lastDeliveryTime >= intervalListener.minInterval) {
                            // The time is stored before onResult runs, so the delivery counts even
                            // if the listener throws. Such an exception is not caught here, unlike
                            // errors from the reporter below.
                            intervalListener.lastDeliveryTime = elapsedRealtime;
                            intervalListener.onResult(locationResult);
                            try {
                                if (intervalListener.immediate) {
                                    // Only immediate listeners are reported to Globals.reporter,
                                    // and any exception from that report is swallowed.
                                    Globals.reporter.report(intervalListener);
                                    return;
                                }
                                return;
                            } catch (Exception ignored) {
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Object bluetoothListener = this.listener;
                if (code == 1) {
                    try {
                        // The listener takes the update only if every bit of arg1 is in its mask.
                        // With mask 0b0110, arg1 0b0010 passes but 0b1010 does not.
                        if ((((BluetoothListener) bluetoothListener).getMask() & arg1) == arg1) {
                            // A non-list obj is passed on as null rather than rejected.
                            List list = obj instanceof List ? (List) obj : null;
                            ((BluetoothListener) bluetoothListener).onUpdate(arg1, list);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // Exceptions from the mask check, the casts or onUpdate are logged and not
                        // rethrown.
                        AppUtils.logErrorException("BluetoothListenerWrapper", e);
                        return;
                    }
                }
                return;
            case 3:
                Object resultObserver = this.listener;
                if (code == 1) {
                    if (obj != null) {
                        ((ResultObserver) resultObserver).onResults((List) obj);
                        return;
                    }
                    return;
                } else if (code == 2) {
                    int[] values;
                    // Code 2 needs an int array of at least three values. A null or shorter array
                    // is dropped.
                    if (obj != null && (values = (int[]) obj).length >= 3) {
                        ((ResultObserver) resultObserver).onValues(values[0], values[1], values[2]);
                        return;
                    }
                    return;
                } else {
                    if (code == 3) {
                        ((ResultObserver) resultObserver).onCleared();
                        return;
                    }
                    return;
                }
            case 4:
                Object measurementsListener = this.listener;
                if (code == 1) {
                    if (obj != null) {
                        try {
                            // Errors here are swallowed, including a failed cast, an array shorter
                            // than two entries and anything onMeasurements throws.
                            Object[] parts = (Object[]) obj;
                            List measurements = parts[0] != null ? (List) parts[0] : null;
                            // Null parts are passed through as nulls, so the listener can receive
                            // a missing list or clock.
                            AmapGnssClock clock = parts[1] != null ? (AmapGnssClock) parts[1] : null;
                            ((MeasurementsListener) measurementsListener).onMeasurements(measurements, clock);
                            return;
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                    return;
                } else {
                    if (code == 2) {
                        ((MeasurementsListener) measurementsListener).onStatusChanged(arg1);
                        return;
                    }
                    return;
                }
            case 5:
                Object messageHandler = this.listener;
                if (code == 1) {
                    ((MessageHandler) messageHandler).handle(1, (Payload) obj);
                    return;
                } else {
                    if (code == 2) {
                        ((MessageHandler) messageHandler).handle(2, arg1);
                        return;
                    }
                    return;
                }
            case 6:
                if (code == 1) {
                    // arg1 holds the high 32 bits, arg2 the low 32 bits
                    long value = (arg2 & 4294967295L) | ((long) arg1 << 32);
                    if (obj != null) {
                        ((NmeaListener) this.listener).onNmeaReceived(value, (String) obj);
                    }
                    return;
                }
                return;
            case 7:
                Object statusListener = this.listener;
                if (code == 1) {
                    ((GnssStatusListener) statusListener).onStarted();
                    return;
                }
                if (code == 2) {
                    ((GnssStatusListener) statusListener).onStopped();
                    return;
                }
                if (code == 3) {
                    ((GnssStatusListener) statusListener).onFirstFix(arg1);
                    return;
                } else {
                    if (code == 4 && obj != null) {
                        ((GnssStatusListener) statusListener).onSatelliteChanged(arg1, arg2 / 100.0f, (List) obj);
                        return;
                    }
                    return;
                }
            default:
                Object eventSubscriber = this.listener;
                if (code == 1) {
                    // arg1 holds the high 32 bits, arg2 the low 32 bits
                    long mask = (arg2 & 4294967295L) | ((long) arg1 << 32);
                    JSONObject object = obj != null ? (JSONObject) obj : null;
                    EventSubscriber subscriber = (EventSubscriber) eventSubscriber;
                    // Delivers only if every bit of mask is in the subscriber's event mask, so a
                    // mask of 0 always passes.
                    if ((subscriber.getEventMask() & mask) == mask) {
                        subscriber.onEvent(mask, object);
                    }
                }
                return;
        }
    }
}

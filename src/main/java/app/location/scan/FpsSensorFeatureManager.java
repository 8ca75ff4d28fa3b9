/*
 * Process-wide holder for a sensor callback and its registration state. getInstance builds the
 * single instance lazily. stop acts only when both started and registered are true, detaching the
 * light and pressure listeners and calling the handler's E. The two static helpers check whether a
 * sensor is present and whether a timestamp is recent.
 */
package app.location.scan;

import core.Globals;

import android.hardware.Sensor;
import android.os.SystemClock;

import collector.SensorRecorder;
import com.amap.api.col._3sl.K8_2;
import com.bumptech.glide.c_2;

import logging.Logger;
import platform.SensorHub;
import sensorimpl.SystemSensorService;
import sensors.SensorRunnable;

public final class FpsSensorFeatureManager {
    public static volatile FpsSensorFeatureManager instance;

    @SuppressWarnings({"WeakerAccess","unused"})
    public long accelTimeStamp;

    @SuppressWarnings({"WeakerAccess","unused"})
    public long gyroTimeStamp;

    @SuppressWarnings({"WeakerAccess","unused"})
    public float gyroValue;

    public volatile boolean started;
    public float accelValue;
    public boolean registered;


    public K8_2 handler;
    public SensorRecorder recorder;

    public SensorRunnable sensorCallback;

    public static FpsSensorFeatureManager getInstance() {
        if (instance == null) {
            synchronized (FpsSensorFeatureManager.class) {
                if (instance == null) {
                    FpsSensorFeatureManager manager = new FpsSensorFeatureManager();
                    // The callback is attached before the instance is published through the
                    // volatile field, so no thread sees an instance without it.
                    manager.sensorCallback = new SensorRunnable(manager, 1);
                    instance = manager;
                }
            }
        }
        return instance;
    }
    public final void stop()
    {
        if (started && registered) {
            // Cleared first, so a second stop, or one after an exception below, does nothing.
            registered = false;
            try {
                // Listeners are removed only when c_2.l, set from the "sensor" cloud key, is true.
                if (c_2.l)
                {
                    if (hasSensor(Sensor.TYPE_LIGHT)) {
                        ((SystemSensorService) Globals.services.primary()).removeListener(sensorCallback, Sensor.TYPE_LIGHT);
                    }
                    if (hasSensor(Sensor.TYPE_PRESSURE)) {
                        ((SystemSensorService) Globals.services.primary()).removeListener(sensorCallback, Sensor.TYPE_PRESSURE);
                    }
                }
                if (handler!=null) {
                    handler.E();
                }
            }catch (Exception e)
            {
                Logger.exception("FpsSensorFeatureManager",e);
            }
        }
    }
    public static boolean hasSensor(int sensorType) {
        return SensorHub.instance.findSensor(sensorType) != null;
    }

    public static boolean isRecent(long time) {
        // True for a positive time within 1500 ms of now in either direction: time = now - 1000
        // gives true, while now - 2000 or 0 gives false.
        return time > 0L && (Math.abs(SystemClock.elapsedRealtime() - time) <= 1500);
    }

}

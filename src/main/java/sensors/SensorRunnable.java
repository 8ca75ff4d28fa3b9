/*
 * Copies the first value of each type 5 or type 6 sensor event into the manager's fields, with the
 * time it was received; events of other types are dropped.
 */
package sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import app.location.scan.FpsSensorFeatureManager;

/** kind 1: the FpsSensorFeatureManager's listener for sensor types 5 and 6. */
public final class SensorRunnable implements SensorEventListener {
    public final Object target;
    public final int kind;

    public SensorRunnable(Object obj, int type) {
        target = obj;
        kind = type;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A target of another class makes this cast throw ClassCastException on the first event.
        FpsSensorFeatureManager manager = (FpsSensorFeatureManager) target;
        if (event.sensor.getType() == 5) {
            manager.accelValue = event.values[0];
            // The stamp is the time the event was handled, in elapsedRealtime milliseconds, not
            // the event's own timestamp.
            manager.accelTimeStamp = SystemClock.elapsedRealtime();
        } else if (event.sensor.getType() == 6) {
            manager.gyroValue = event.values[0];
            manager.gyroTimeStamp = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

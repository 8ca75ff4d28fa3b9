/*
 * Adapts the system SensorManager, fetched once from the context, so a listener can be removed
 * from a type's default sensor.
 */
package sensorimpl;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import sensorapi.SensorService;

/** The system's SensorManager as a SensorService. */
public final class SystemSensorService implements SensorService {
    public final SensorManager manager;

    public SystemSensorService(Context context) {
        manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void removeListener(SensorEventListener listener, int type) {
        // Only the default sensor of that type is unregistered; other registrations of the
        // listener are left as they are.
        manager.unregisterListener(listener, manager.getDefaultSensor(type));
    }
}

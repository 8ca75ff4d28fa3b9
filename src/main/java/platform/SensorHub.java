/*
 * The shared instance finds the default sensor of a type through the app context's SensorManager.
 */
package platform;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import core.Globals;

/** The device's sensors, looked up by type. */
public final class SensorHub {
    public static final SensorHub instance = new SensorHub();

    public Sensor findSensor(int type) {
        SensorManager manager = (SensorManager) Globals.context.getSystemService(Context.SENSOR_SERVICE);
        // Null when the service or a sensor of that type is unavailable.
        return manager == null ? null : manager.getDefaultSensor(type);
    }
}

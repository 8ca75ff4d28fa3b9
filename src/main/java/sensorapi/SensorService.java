package sensorapi;

/** A source of sensor events. */
public interface SensorService {
}

package collector;

/** The sensor manager's recorder slot; nothing in the app reads it yet. */
public class SensorRecorder {
}

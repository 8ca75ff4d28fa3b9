package netinfo;

/** The context's network sensor slot; nothing in the app reads it yet. */
public class NetworkSensorInfo {
}

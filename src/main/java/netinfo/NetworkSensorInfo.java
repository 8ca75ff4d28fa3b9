package netinfo;

/** The context's network sensor slot; nothing reads it. */
public class NetworkSensorInfo {
}

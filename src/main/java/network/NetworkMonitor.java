package network;

/** The context's network monitor slot; nothing reads it. */
public class NetworkMonitor {
}

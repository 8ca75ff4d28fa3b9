package network;

/** The context's network monitor slot; nothing in the app reads it yet. */
public class NetworkMonitor {
}

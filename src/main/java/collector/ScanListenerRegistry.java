package collector;

/** The context's scan listener slot; nothing in the app reads it yet. */
public class ScanListenerRegistry {
}

package cache;

/** An access point known to the offline database, keyed by its id. */
public class CachedAccessPoint {
    public long id;
}

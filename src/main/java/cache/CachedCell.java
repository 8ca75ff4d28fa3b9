package cache;

/** A cell known to the offline database, keyed by its location id. */
public class CachedCell {
    public long locationId;
}

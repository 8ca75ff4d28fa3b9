package result;

/** A computed location result. */
public class LocationResult {
    public int type;

    public int getType() {
        return type;
    }
}

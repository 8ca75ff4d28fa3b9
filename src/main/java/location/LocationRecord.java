package location;

/** A computed location and where it came from. */
public class LocationRecord {
    public long time;
    public double longitude;
    public double latitude;
    public float accuracy;
    public int type;
    public String sourceValue;
    public String flagValue;

    public int getType() {
        return type;
    }
}

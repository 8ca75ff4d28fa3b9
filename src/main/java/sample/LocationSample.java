package sample;

/** A location reading of one provider, as the location request sends it. */
public class LocationSample extends Sample {
    /** Milliseconds before the request. */
    public long relativeTime;
    /** The source id as decimal text. */
    public String source;
    /** The provider name. */
    public String type;
    public double[] values;
    public float accuracy;

    /** The wire code of a provider name; 0 for an unknown one. */
    public static int toTypeCode(String type) {
        if ("gps".equals(type)) {
            return 1;
        } else if ("network".equals(type)) {
            return 2;
        } else if ("passive".equals(type)) {
            return 3;
        } else if ("cell".equals(type)) {
            return 4;
        } else if ("wifi".equals(type)) {
            return 5;
        }
        return 0;
    }
}

package track;

/** One point of the location track, in 1e-7 degrees; equal when every field is. */
public final class TrackPoint {
    public long time;
    public int longitude;
    public int latitude;
    public int accuracy;
    public int type;
    public int source;
    public int flag;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrackPoint)) {
            return false;
        }
        TrackPoint p = (TrackPoint) o;
        return time == p.time && longitude == p.longitude && latitude == p.latitude && accuracy == p.accuracy
                && type == p.type && source == p.source && flag == p.flag;
    }

    @Override
    public int hashCode() {
        return ((int) time * 31 + longitude) * 31 + latitude;
    }
}

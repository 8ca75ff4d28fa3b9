package fingerprint;

/** A cell fingerprint: its signal level and when it was seen. */
public class CellFingerprint {
    public int signal;
    public long time;
}

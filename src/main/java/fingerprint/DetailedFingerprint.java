package fingerprint;

/** A cell fingerprint that carries its cell's id and name. */
public class DetailedFingerprint extends CellFingerprint {
    public long id;
    public String name;
}

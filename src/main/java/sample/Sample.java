package sample;

/** A location sample with its signal level; a locked level is never overwritten. */
public class Sample {
    public int level = 99;
    public boolean levelLocked;
}

package sample;

/** A passive location reading. */
public class PassiveSample extends LocationSample {
}

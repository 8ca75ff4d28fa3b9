package sample;

/** A gps location reading. */
public class GpsSample extends LocationSample {
}

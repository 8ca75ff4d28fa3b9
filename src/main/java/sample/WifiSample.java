package sample;

/** A wifi location reading. */
public class WifiSample extends LocationSample {
}

package sample;

/** A network location reading. */
public class NetworkSample extends LocationSample {
}

package sample;

/** A cell location reading. */
public class CellSample extends LocationSample {
}

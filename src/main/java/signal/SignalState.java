package signal;

/** The last three signal values a cell scan reported. */
public class SignalState {
    public int first;
    public int second;
    public int third;
}

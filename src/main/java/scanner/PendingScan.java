package scanner;

import com.amap.api.col._3sl.K8_2;

import platform.CellHub;
import signal.SignalState;

import java.util.List;

/** A cell scan waiting for its results, timed out by timeoutTask on handler. */
public class PendingScan {
    public final SignalState signalState = new SignalState();
    public boolean silent;
    public K8_2 handler;
    public Runnable timeoutTask;
    public List cells;
    public long lastResultTime;

    /** The cells the radio sees now, kept as the scan's cells. */
    public List collectCells() {
        cells = CellHub.instance.getCells();
        return cells;
    }
}

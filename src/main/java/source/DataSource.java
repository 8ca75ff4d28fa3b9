package source;

import java.util.List;

import position.PositionRecord;

/** What the GNSS engine answers about itself. */
public interface DataSource {
    boolean isRunning();

    PositionRecord getLastRecord();

    boolean isReady();

    int getState();

    List getItems();

    boolean isAvailable();
}

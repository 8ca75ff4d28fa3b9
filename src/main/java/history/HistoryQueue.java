package history;

import java.util.LinkedList;

/** Recent track points, oldest first; dirty until they are saved. */
public class HistoryQueue {
    public final LinkedList points = new LinkedList();
    public volatile boolean dirty;
}

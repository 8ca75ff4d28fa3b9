package scanner;

import com.amap.api.col._3sl.K8_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** The last wifi scan results of a periodic scanner; scheduler message 2 starts the next scan. */
public class ScanHistory {
    public final Object resultLock = new Object();
    public final List results = new ArrayList();
    public final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    public long lastResultTime;
    public volatile boolean running;
    public K8_2 scheduler;
    public long interval;
}

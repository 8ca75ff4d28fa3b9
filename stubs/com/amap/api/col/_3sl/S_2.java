// Stand-in for the map SDK's thread factory: numbered daemon threads named after the pool kind.
package com.amap.api.col._3sl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class S_2 implements ThreadFactory {
    private final int kind;
    private final AtomicInteger count = new AtomicInteger();

    public S_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "amap-" + kind + "-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}

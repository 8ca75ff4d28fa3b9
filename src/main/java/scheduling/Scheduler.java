/*
 * Wraps a Handler on the given looper, so posted tasks run in order on that looper's thread.
 */
package scheduling;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on one looper. */
public final class Scheduler {
    private final Handler handler;

    public Scheduler(Looper looper) {
        handler = new Handler(looper);
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}

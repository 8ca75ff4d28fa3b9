package dispatch;

import scheduling.Scheduler;

/** One listener of a hub: messages posted to it are dispatched on its scheduler's looper. */
public abstract class ListenerWrapper {
    public final Object listener;
    public final Scheduler scheduler;

    protected ListenerWrapper(Object listener, Scheduler scheduler) {
        this.listener = listener;
        this.scheduler = scheduler;
    }

    public abstract void dispatch(int code, Object obj, int arg1, int arg2);

    public final void post(int code, Object obj, int arg1, int arg2) {
        scheduler.post(() -> dispatch(code, obj, arg1, arg2));
    }
}

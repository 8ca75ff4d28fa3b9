package timer;

/** A runnable posted on a handler, kept so that it can be removed again. */
public class HandlerTask {
    public final Object handler;
    public final Object runnable;

    public HandlerTask(Object handler, Object runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }
}

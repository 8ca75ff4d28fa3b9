package timer;

/** The timeout in flight for a scan: a HandlerTask, or null. */
public class PendingTimeout {
    public volatile Object task;
}

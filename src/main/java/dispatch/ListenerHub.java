package dispatch;

import java.util.IdentityHashMap;
import java.util.Map;

import scheduling.Scheduler;

/** Keeps listeners, each behind its own wrapper, and posts every message to all of them. */
public abstract class ListenerHub {
    private final Map<Object, ListenerWrapper> wrappers = new IdentityHashMap<>();
    protected boolean registered;

    public abstract ListenerWrapper createDispatcher(Object listener, Scheduler scheduler);

    /** Called after each change of the listeners. */
    public abstract void updateRegistration();

    public final synchronized int listenerCount() {
        return wrappers.size();
    }

    /** Adds a listener that gets messages on the scheduler's looper; false if it is already there. */
    public final synchronized boolean addListener(Object listener, Scheduler scheduler) {
        if (wrappers.containsKey(listener)) {
            return false;
        }
        wrappers.put(listener, createDispatcher(listener, scheduler));
        updateRegistration();
        return true;
    }

    public final synchronized void removeListener(Object listener) {
        if (wrappers.remove(listener) != null) {
            updateRegistration();
        }
    }

    public final synchronized void post(int code, Object obj, int arg1, int arg2) {
        for (ListenerWrapper wrapper : wrappers.values()) {
            wrapper.post(code, obj, arg1, arg2);
        }
    }
}

package events;

import org.json.JSONObject;

/** Gets events whose bits are all in its mask. */
public interface EventSubscriber {
    long getEventMask();

    void onEvent(long mask, JSONObject event);
}

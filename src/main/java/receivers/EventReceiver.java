package receivers;

import android.content.BroadcastReceiver;

/** A broadcast receiver for the app's events; subclasses handle them. */
public abstract class EventReceiver extends BroadcastReceiver {
}

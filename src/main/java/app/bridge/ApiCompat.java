/*
 * Static wrappers around Android framework calls: registering an EventReceiver with the
 * RECEIVER_EXPORTED flag, building a notification channel, and building a camera
 * OutputConfiguration from a size and an output class.
 */
package app.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

import receivers.EventReceiver;

public abstract class ApiCompat {

    public static void registerExportedReceiver(Context context, EventReceiver receiver, IntentFilter filter) {
        // Both registration methods pass RECEIVER_EXPORTED, so the receiver can also get
        // broadcasts sent by other apps.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerReceiverCompat(Context context, EventReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static NotificationChannel createOverlayChannel() {
        String id = "Overlay Channel";
        String name = "Foreground Service Channel";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // The channel is only an object here and takes effect once passed to
        // NotificationManager.createNotificationChannel.
        return new NotificationChannel(id, name, importance);
    }

    public static OutputConfiguration createOutputConfiguration(Size size, Class klass) {
        return new OutputConfiguration(size, klass);
    }

}

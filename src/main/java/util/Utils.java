package util;

import android.provider.Settings;

import core.Globals;

import java.util.UUID;

/** Ids and string checks of the location requests. */
public final class Utils {
    private static final String SESSION_ID = UUID.randomUUID().toString();

    /** The id of this process's session. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    /** The device's Android id, or "" when it can't be read. */
    public static String getDeviceId() {
        String id = Globals.context == null ? null
                : Settings.Secure.getString(Globals.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

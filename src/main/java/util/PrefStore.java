package util;

import android.content.Context;
import android.content.SharedPreferences;

import core.Globals;

/** The location service's own shared preferences. */
public final class PrefStore {
    public static SharedPreferences prefs() {
        return Globals.context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static void saveInt(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Saves the value and returns it. */
    public static String saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
        return value;
    }
}

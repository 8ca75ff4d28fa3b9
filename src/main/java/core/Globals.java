package core;

import android.content.Context;

/** Process-wide state the app sets at start. */
public final class Globals {
    public static Context context;
}

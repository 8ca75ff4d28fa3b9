// Stand-in for the face SDK's record service: writes recorded events and exceptions to the log.
package com.dtf.face.log;

import android.util.Log;

import java.util.Arrays;

public class RecordService {
    private static final RecordService INSTANCE = new RecordService();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public void recordException(Throwable t) {
        Log.w("RecordService", t);
    }

    public void recordEvent(int level, String name, String... keysAndValues) {
        Log.i("RecordService", level + " " + name + " " + Arrays.toString(keysAndValues));
    }
}

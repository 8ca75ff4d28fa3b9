// Stand-in for the map SDK's q5_2: its error log.
package com.amap.api.col._3sl;

import android.util.Log;

public class q5_2 {
    public static void o(String className, String method, Throwable t) {
        Log.e(className, method, t);
    }
}

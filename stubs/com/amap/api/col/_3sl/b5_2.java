// Stand-in for the map SDK's b5_2: shows a notice to the user; here it keeps the last one.
package com.amap.api.col._3sl;

import android.content.Context;

public class b5_2 {
    public static String lastNotice;

    public static void a(Context context, String notice) {
        lastNotice = notice;
    }
}

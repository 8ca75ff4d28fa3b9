// Stand-in for the SDK's callback holder; kind 24 handles the timers of a sync client's connection to a device.
package com.amap.api.col._3sl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class a8_2 implements Handler.Callback {
    public final int b;
    public final Object c;

    public a8_2(Object a, int b, Object c, boolean d) {
        this.b = b;
        this.c = c;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (b != 24) {
            return false;
        }
        Log.i("SyncClient", "timer " + msg.what + " expired for " + c);
        return true;
    }
}

// Stand-in for the location SDK's worker handler (obfuscated K8): a Handler on the given looper.
package com.amap.api.col._3sl;

import android.os.Handler;
import android.os.Looper;

public class K8_2 extends Handler {
    public K8_2(Looper looper) {
        super(looper);
    }

    public final void B(Runnable runnable, long delayMs) {
        postDelayed(runnable, delayMs);
    }

    public final void D(Runnable runnable) {
        removeCallbacks(runnable);
    }

    /** Drops every pending runnable and message. */
    public final void E() {
        removeCallbacksAndMessages(null);
    }

    public final void F(int what) {
        removeMessages(what);
    }

    public final void G(int what, long delayMs) {
        sendEmptyMessageDelayed(what, delayMs);
    }
}

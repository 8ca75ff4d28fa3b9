// Stand-in for the location SDK's worker handler (obfuscated K8): a Handler on the given looper.
package com.amap.api.col._3sl;

import android.os.Handler;
import android.os.Looper;
import app.dispatch.CompletionCallback;
import encoder.CodecEncoder;
import logging.Logger;
import recorder.EncoderSession;
import recorder.RecorderTask;
import recorder.VideoRecorder;

public class K8_2 extends Handler implements CompletionCallback<Object> {
    private Object target;
    private Object extra;

    public K8_2(Looper looper) {
        super(looper);
    }

    /** Kind 15 (TaskRunnable): told the outcome of configuring `extra`, a recorder's encoder session. */
    public K8_2(Object target, int kind, Object extra, boolean flag) {
        super(Looper.getMainLooper());
        this.target = target;
        this.extra = extra;
    }

    /** The encoder is handed to the recorder only while the session is still the recorder's current one. */
    @Override
    public void onSuccess(Object result) {
        VideoRecorder recorder = ((RecorderTask) target).recorder;
        if (recorder.encoderSession == (EncoderSession) extra) {
            recorder.videoEncoder = (CodecEncoder) result;
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.warn("Recorder", "VideoEncoder setup failed: " + t, t);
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

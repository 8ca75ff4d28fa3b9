/*
 * Delayed task for NlContext whose type picks the action. Type 0 switches to scan mode 1 on API 29
 * and above when c_2.q, from the "newStrategy" key, is set. Type 1 ends a cell scan with the
 * radio's last cells, and any other type ends a wifi scan that got no answer.
 */
package app.location.scan;

import android.os.Build;
import android.os.SystemClock;

import com.amap.api.col._3sl.K8_2;
import com.bumptech.glide.c_2;

import data.ScanData;
import device.DeviceInfo;
import logging.Logger;
import timer.HandlerTask;

import java.util.ArrayList;

public final class ScanTimeoutTask implements Runnable {
    public final int type;
    public final NlContext owner;

    public ScanTimeoutTask(NlContext owner, int type) {
        this.type = type;
        this.owner = owner;
    }


    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                if (DeviceInfo.getSdkInt()>= Build.VERSION_CODES.Q && c_2.q) {
                    this.owner.applyNewStrategy();
                }
                return;
            case 1:
                this.owner.cellScanning = false;
                this.owner.onCellScanTimeout();
                Logger.info("nlcontext", "cell scan timeout");
                return;
            default:
                Logger.info("nlcontext", "nl wifi scan timeout:" + this.owner.wifiScanning);
                HandlerTask task = (HandlerTask) this.owner.wifiTimeout.task;
                ((K8_2) task.handler).D((Runnable) task.runnable);
                // Only acts while wifiScanning is still set; a result that arrived first has
                // cleared it, so finishWifiScan runs once per scan either way.
                if (this.owner.wifiScanning) {
                    this.owner.wifiScanning = false;
                    long elapsed = SystemClock.elapsedRealtime() - this.owner.lastWifiScanTime;
                    // the history timeout is Long.MAX_VALUE, so this branch never clears the history
                    if (elapsed > Long.MAX_VALUE && this.owner.lastWifiScanTime > 0L) {
                        Logger.info("nlcontext", "scan timeout and clear history");
                        ScanData data = this.owner.scanData;
                        data.wifiTime = -3600000L;
                        data.wifiList = new ArrayList<>();
                    }
                    else {
                        this.owner.onWifiScanTimeout();
                    }

                    // Passing true counts the timed-out scan as a retry.
                    this.owner.finishWifiScan(true);
                }
                return;
        }
    }
}

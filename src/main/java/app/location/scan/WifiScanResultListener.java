/*
 * Delivers wifi scan results either into an NlContext (kind 0) or a ScanHistory (any other kind).
 * For NlContext it replaces the scan's wifi list, forwards the connected network plus the scan
 * results to RequestBase, and completes a pending scan. For ScanHistory it stores successful
 * results under resultLock and, while running, hands the interval to the scheduler under the read
 * lock.
 */
package app.location.scan;

import android.os.SystemClock;

import com.amap.api.col._3sl.K8_2;

import data.ScanData;
import dispatch.RequestBase;
import logging.Logger;
import model.AccessPoint;
import report.Counters;
import scanner.ScanHistory;
import timer.HandlerTask;
import trace.EventTracker;
import wifiapi.WifiResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * kind 0 expects a NlContext target, and any other kind expects a ScanHistory.
 */
public final class WifiScanResultListener implements WifiResultCallback {
    public final Object target;
    public final int kind;

    public WifiScanResultListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onWifiScan(List list, boolean success) {
        switch (kind) {
            case 0:

                long now;
                boolean found;

                if (list == null || list.size() == 0) {
                    Logger.warn("nlcontext", "nl wifi scan size = 0");
                }

                NlContext wrapper = (NlContext) target;
                EventTracker.instance.track("npuw");
                now = SystemClock.elapsedRealtime();
                // The scan time is stamped even for an empty scan.
                wrapper.lastWifiScanTime = now;
                if (list != null && list.size() != 0) {
                    wrapper.scanData.wifiList.clear();
                    wrapper.scanData.wifiList.addAll(list);
                    wrapper.scanData.wifiTime = now;
                    wrapper.scanFlags |= 4;
                    found = true;
                } else {
                    ScanData data = wrapper.scanData;
                    // An empty scan ages the wifi data to -3600000 and retries at most once per 60
                    // s: a last retry 30 s ago means no retry, while 70 s ago means a retry and a
                    // new stamp.
                    data.wifiTime = -3600000L;
                    data.wifiList = new ArrayList<>();
                    if (now - wrapper.lastWifiRetryTime > 60000L) {
                        wrapper.retryWifiScan();
                        wrapper.lastWifiRetryTime = now;
                    }
                    found = false;
                }

                ArrayList records = new ArrayList<>();
                // The connected access point, if any, goes first in the list sent to RequestBase.
                AccessPoint connected = wrapper.scanData.connectedWifi;
                if (connected != null) {
                    records.add(connected);
                }
                records.addAll(wrapper.scanData.wifiList);
                RequestBase.getInstance().onWifisUpdated(records);

                // Only the first of this callback and the wifi timeout to see wifiScanning set
                // finishes the scan; an empty scan finishes as a retry.
                if (wrapper.wifiScanning) {
                    HandlerTask task = (HandlerTask) wrapper.wifiTimeout.task;
                    ((K8_2) task.handler).D((Runnable) task.runnable);
                    wrapper.wifiScanning = false;
                    wrapper.finishWifiScan(!found);
                }

                Counters.increment(100753);
                // 100753 counts every callback, and 100754 only the successful ones.
                if (success) {
                    Counters.increment(100754);
                }
                return;
            default:

                try {
                    // Results are stored only on success; a failed scan keeps the previous list
                    // and time.
                    if (success) {
                        synchronized (((ScanHistory) this.target).resultLock) {
                            RequestBase.getInstance().onWifisUpdated(list);
                            ((ScanHistory) target).lastResultTime = System.currentTimeMillis();
                            ((ScanHistory) this.target).results.clear();
                            ((ScanHistory) this.target).results.addAll(list);
                            Logger.logWifis(((ScanHistory) target).results);
                        }
                    }


                    // The scheduler is called only while running, and the catch below keeps any
                    // Throwable from reaching the caller.
                    if (((ScanHistory) target).running) {
                        ((ScanHistory) this.target).rwLock.readLock().lock();
                        try {
                            ((ScanHistory) target).scheduler.F(2);
                            ((ScanHistory) this.target).scheduler.G(2, ((ScanHistory) this.target).interval);
                        } finally {
                            ((ScanHistory) target).rwLock.readLock().unlock();
                        }
                    }
                } catch (Throwable e) {
                    Logger.exception("WifiScanner", e);
                }
                return;

        }
    }
}

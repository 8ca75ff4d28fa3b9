/*
 * Shared state for one network-location session: current and previous scan data, scan flags and
 * timestamps, and links to the processor, wifi controller and history queue. Scan callbacks
 * (ScanCallbackAdapter, WifiScanResultListener, ScanTimeoutTask) write cells and wifi results into
 * scanData and call finishWifiScan to wake a waiting thread through this object's monitor.
 * onLocationResult hands each result to the processor, throttles failure reports, and appends
 * qualifying locations to the track history.
 */
package app.location.scan;

import camera.pipe.TelephonyProbe;
import camera.pipe.AuthDownloadTask;

import android.os.SystemClock;

import cache.CacheLoader;
import collector.ScanListenerRegistry;
import com.amap.api.col._3sl.K8_2;
import com.amap.location.support.bean.location.AmapLocation;
import com.bumptech.glide.c_2;

import data.ScanData;
import diagnostics.ErrorRecorder;
import failure.FailInfo;
import history.HistoryQueue;
import location.LocationRecord;
import message.MessageHandler;
import netinfo.NetworkSensorInfo;
import network.NetworkMonitor;
import platform.CellHub;
import report.Counters;
import app.location.request.LocationRequest;
import statistics.StatsCollector;
import timer.PendingTimeout;
import track.TrackPoint;
import util.StringUtils;
import wifi.WifiController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@SuppressWarnings("WeakerAccess")
public final class NlContext {
    public TelephonyProbe telephonyProbe;
    public AuthDownloadTask downloadTask;

    /**
     * A kind-0 task, so applying it loads the offline settings from the "l" config object.
     */
    public static final CloudConfigTask OFFLINE_CONFIG_TASK = new CloudConfigTask("l", 0);

    public ReentrantReadWriteLock lock;
    public LocationRecord lastLocation;
    public AmapLocation amapLocation;
    public LocationRecord cachedLocation;
    public ScanData scanData;
    public ScanData lastScanData;

    public long lastRequestTime;
    public LocationRecord fallbackLocation;
    public long lastLocateTime;

    public long lastGpsTime;
    public boolean stopped;
    public int locateCount;
    public LocationRequest request;

    public LocationProcessor processor;
    public long lastWifiTime;
    public long lastCellTime;
    public WifiController wifiController;
    public ScanListenerRegistry listenerRegistry;
    public NetworkSensorInfo networkSensorInfo;
    public NetworkMonitor networkMonitor;
    public HistoryQueue historyQueue;
    public volatile K8_2 handler;

    public int retryCount;

    public boolean started;
    public CacheLoader cacheLoader;
    public MessageHandler messageHandler;
    public StatsCollector statsCollector;

    public long activeDecelerateUntil;
    public int scanMode;
    public boolean cellListening;
    public boolean cellScanning;
    public boolean wifiScanning;
    /**
     * Bit 2 is set when cell results arrive, and bit 4 when a non-empty wifi scan arrives.
     */
    public int scanFlags;
    public long lastWifiScanTime;
    public long lastWifiRetryTime;
    /**
     * Its task is a HandlerTask whose runnable both the wifi result listener and the wifi timeout
     * pass to the handler when a scan ends.
     */
    public final PendingTimeout wifiTimeout = new PendingTimeout();

    public final void updateCells(List list) {
        // A null list becomes an empty one so later readers can iterate it; the time is stamped
        // even when the list is empty.
        scanData.cellList = list == null ? new ArrayList() : list;
        scanData.cellTime = SystemClock.elapsedRealtime();
    }

    /** A cell scan with no answer falls back to the cells the radio last saw. */
    public final void onCellScanTimeout() {
        updateCells(CellHub.instance.getCells());
    }

    /** A wifi scan with no answer falls back to the radio's last results. */
    public final void onWifiScanTimeout() {
        scanData.wifiList = new ArrayList(wifiController.getScanResults());
    }

    /** Wakes the locate waiting for this scan; an empty scan counts as a retry. */
    public final void finishWifiScan(boolean empty) {
        if (empty) {
            retryCount++;
        }
        // notifyAll must run while holding this object's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (this) {
            notifyAll();
        }
    }

    /** Asks the radio for a new wifi scan; the scan's own callback delivers it. */
    public final void retryWifiScan() {
        wifiController.startScan();
    }

    /** The newer scan strategy scans in mode 1. */
    public final void applyNewStrategy() {
        scanMode = 1;
    }


    public final void reportEvent(int id) {
        // Counts only when the lowest bit of processor.flags is set: flags 3 counts, flags 2 does
        // not.
        if (1 == (1 & this.processor.flags)) {
            Counters.increment(id);
        }
    }

    @SuppressWarnings("StringBufferMayBeStringBuilder")
    public final void onLocationResult(ScanData scanData, LocationRecord loc) {
        LocationProcessor processor = this.processor;
        FailInfo failInfo = scanData.failInfo;
        String failReport = "";

        if (failInfo.code != 0) {

            long now = SystemClock.elapsedRealtime();


            // A report is built when the code differs from the last reported one or 10 s have
            // passed: the same code 4 s later is skipped, while 12 s later it is reported as
            // "v1#code#detail".
            if (failInfo.lastReportedCode != failInfo.code || (now - failInfo.lastReportTime) >= 10000L) {


                failInfo.lastReportTime = now;
                failInfo.lastReportedCode = failInfo.code;
                failReport = new StringBuffer("v1#").append(failInfo.code).append("#").append(failInfo.detail).toString();
            }
        }
        // A null result keeps the processor's previous location.
        if (loc != null) {
            processor.lastLocation = loc;
        }
        processor.sendMessage(1, new Object[]{loc, scanData});
        if (!StringUtils.isBlank(failReport)) {
            // failReport stays empty when throttled, so nothing is recorded. The record id depends on
            // whether a location exists.
            Counters.record(loc == null ? 110149 : 110150, failReport.getBytes());
        }
        if (scanData.failInfo.code != 0) {
            ErrorRecorder.instance.record(scanData.failInfo.code, "netloc_fail_cause");
        }


        if (loc != null && scanData.failInfo.code != 0) {
            Counters.increment(100823);
        }
        // Results are added to the history only once locateCount has reached 6.
        if (loc != null && this.locateCount >= 6) {

            HistoryQueue queue = this.historyQueue;
            LinkedList list = queue.points;
            TrackPoint point = new TrackPoint();
            point.time = loc.time;
            // Degrees are stored as integers scaled by 1e7: 116.3974 becomes 1163974000, which
            // fits an int since 180e7 is below 2^31 - 1.
            point.longitude = (int) Math.round(loc.longitude * 1E07);
            point.latitude = (int) Math.round(loc.latitude * 1E07);
            point.accuracy = Math.round(loc.accuracy);
            point.type = loc.getType() + 1;
            try {
                // A missing or non-numeric sourceValue falls back to 63, and flagValue below falls
                // back to 0.
                point.source = Integer.parseInt(loc.sourceValue);
            } catch (Exception e) {
                point.source = 63;
            }
            try {
                point.flag = Integer.parseInt(loc.flagValue);
            } catch (Exception e) {
                point.flag = 0;
            }
            // The first point goes into an empty queue as it is.
            if (list.isEmpty()) {
                list.add(point);
                queue.dirty = true;
            } else {
                // For type 2, a point is added only when its position or accuracy differs from the
                // last entry; other types are added only if the list doesn't already contain an
                // equal point.
                if (point.type == 2) {
                    TrackPoint last = (TrackPoint) list.getLast();
                    if (last.longitude != point.longitude || last.latitude != point.latitude || last.accuracy != point.accuracy) {
                        // Drops the oldest entry once the list holds c_2.c points, so the queue
                        // doesn't grow past that cap; dirty marks the queue as changed.
                        if (list.size() >= c_2.c) {
                            list.removeFirst();
                        }
                        list.add(point);
                        queue.dirty = true;
                    }
                } else if (!list.contains(point)) {
                    if (list.size() >= c_2.c) {
                        list.removeFirst();
                    }
                    list.add(point);
                    queue.dirty = true;
                }
            }
        }
    }
}

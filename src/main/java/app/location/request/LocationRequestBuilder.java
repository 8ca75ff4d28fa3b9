/*
 * Produces the endpoint URL and the binary body for a LocationRequest. encode reads the request's
 * scan snapshot and pulls further inputs from shared singletons (the location cache, the history
 * buffer, GPS state, device info, configuration), then fills one root builder in a fixed order:
 * session config, location samples, Wi-Fi scan results, cell fingerprints, a device-info block
 * with vendor bytes, history, extra bytes, cell identities and recent fixes, general info, and a
 * block from the latest GPS fix. Lists are capped and, where ordering matters, sorted on a copy.
 * The root is finally serialized into a byte array sized exactly to its computed length.
 */
package app.location.request;

import android.os.SystemClock;

import cache.LocationCache;

import com.amap.api.col._3sl.B1_2;
import com.amap.api.col._3sl.B_2;
import com.amap.api.col._3sl.C8_2;
import com.amap.api.col._3sl.E0_2;
import com.amap.api.col._3sl.G0_2;
import com.amap.api.col._3sl.T7;
import com.amap.api.col._3sl.U5_2;
import com.amap.api.col._3sl.U7_2;
import com.amap.api.col._3sl.V1_2;
import com.amap.api.col._3sl.Z_2;
import com.amap.api.col._3sl.c0_2;
import com.amap.api.col._3sl.d0_2;
import com.amap.api.col._3sl.d1_2;
import com.amap.api.col._3sl.d9_2;
import com.amap.api.col._3sl.e1_2;
import com.amap.api.col._3sl.h3_2;
import com.amap.api.col._3sl.n7_2;
import com.amap.api.col._3sl.o8_2;
import com.amap.api.col._3sl.u9_2;
import com.amap.api.col._3sl.w_2;
import com.amap.api.col._3sl.y_2;
import com.amap.location.support.bean.location.AmapLocation;

import cellinfo.CellIdentity;
import config.Config;
import core.Services;
import device.DeviceInfo;
import encode.EncodeHelper;
import encode.VendorInfo;
import fingerprint.CellFingerprint;
import fingerprint.DetailedFingerprint;
import location.gnss.GnssSource;
import gps.GpsState;
import history.History;
import logging.Logger;
import nmea.NmeaSource;
import protocol.RequestEncoder;
import query.QueryParams;
import record.PositionRecord;
import sample.CellSample;
import sample.GpsSample;
import sample.LocationSample;
import sample.NetworkSample;
import sample.PassiveSample;
import sample.WifiSample;
import scan.ScanData;
import util.Utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationRequestBuilder extends RequestEncoder {

    /**
     * Appends the shared common query and the request's id to a fixed base; the language parameter
     * is added only when isOverseas() is true, so a request with overseas=false still gets it on a
     * device whose DeviceInfo.overseas is set. The same request always yields the same csid, since
     * requestId is fixed at construction.
     */
    @Override
    public String buildUrl(LocationRequest request, boolean fallback) {
        StringBuilder stringBuilder = new StringBuilder("https://pre-location-proxy.example/loc_rest/app-default/std?&q=0&ver=5.9&rt=pb");
        stringBuilder.append(QueryParams.getCommonQuery());
        stringBuilder.append("&csid=");
        stringBuilder.append(request.requestId);
        if (request.isOverseas()) {
            stringBuilder.append("&language=");
            stringBuilder.append(DeviceInfo.language);
        }
        return stringBuilder.toString();
    }

    /**
     * Builds and serializes the root message in one pass; sections whose sources are null or empty
     * are left out, and failures while adding extras, cell identities or recent fixes are
     * swallowed so the rest of the message is still produced. Returns exactly the computed number
     * of bytes or throws an unchecked exception.
     */
    @Override
    public byte[] encode(LocationRequest request) {
        boolean hasCellData = request.hasCellData;
        boolean includeExtra = request.includeExtra;
        ScanData scanData = request.scanData;
        byte[] extraData = request.extraData;
        List cellList = request.cellList;
        int maxResults = request.maxResults;
        // Every section below is attached to this root builder, and rootBuilder.b() is called
        // once, after all of them.
        w_2 rootBuilder = o8_2.h.l();
        w_2 sessionConfigBuilder = C8_2.e.l();
        Utils.getSessionId();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        String deviceId = Utils.getDeviceId();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        deviceId.getClass();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        DeviceInfo.getCarrier();
        sessionConfigBuilder.d();
        ((C8_2) sessionConfigBuilder.W).getClass();
        // Session fields tied to the last cached location are written only when AmapLocation.i
        // accepts it; with no cached location or a rejected one the session config is built
        // without them.
        AmapLocation lastLocation = LocationCache.getInstance().getLastLocation();
        if (AmapLocation.i(lastLocation)) {
            double latitude = lastLocation.b0;
            sessionConfigBuilder.d();
            ((C8_2) sessionConfigBuilder.W).getClass();
            sessionConfigBuilder.d();
            ((C8_2) sessionConfigBuilder.W).getClass();
            sessionConfigBuilder.d();
            ((C8_2) sessionConfigBuilder.W).getClass();
            sessionConfigBuilder.d();
            ((C8_2) sessionConfigBuilder.W).getClass();
            sessionConfigBuilder.d();
            ((C8_2) sessionConfigBuilder.W).getClass();
            sessionConfigBuilder.d();
            ((C8_2) sessionConfigBuilder.W).getClass();
        }
        C8_2 sessionConfig = (C8_2) sessionConfigBuilder.b();
        rootBuilder.d();
        ((o8_2) rootBuilder.W).getClass();
        ArrayList samples = new ArrayList<>();
        // With a null sample list no sample entries are made and the root's sample list is left
        // untouched.
        if (scanData.samples != null) {
            System.currentTimeMillis();
            ArrayList sampleList = scanData.samples;
            int size = sampleList.size();
            int index = 0;
            // The index is advanced before the cast, and each sample of any subtype yields exactly
            // one entry; subtypes not matched below get only the steps shared by all samples.
            while (index < size) {
                Object item = sampleList.get(index);
                index++;
                LocationSample sample = (LocationSample) item;
                c0_2 sampleBuilder = (c0_2) d0_2.e.l();
                long relativeTime = sample.relativeTime;
                sampleBuilder.e();
                if (sample instanceof GpsSample) {
                    GpsSample gpsSample = (GpsSample) sample;
                    String sourceText = gpsSample.source;
                    int source = 0;
                    // A source text that is not a plain integer, or is null, leaves the source at
                    // 0: "3" encodes as 3, while "gps" or "3.0" encode as 0.
                    try {
                        source = Integer.parseInt(sourceText);
                    } catch (Exception ignored) {
                    }
                    LocationSample.toTypeCode(gpsSample.type);
                    EncodeHelper.fillSample(sampleBuilder, source, gpsSample.values, gpsSample.accuracy);
                } else if (sample instanceof CellSample) {
                    CellSample cellSample = (CellSample) sample;
                    LocationSample.toTypeCode(cellSample.type);
                    sampleBuilder.d();
                    ((d0_2) sampleBuilder.W).getClass();
                    sampleBuilder.d();
                    ((d0_2) sampleBuilder.W).getClass();
                    sampleBuilder.e();
                    w_2 payloadBuilder = B_2.e.l();
                    payloadBuilder.d();
                    ((B_2) payloadBuilder.W).getClass();
                    payloadBuilder.d();
                    ((B_2) payloadBuilder.W).getClass();
                    payloadBuilder.d();
                    ((B_2) payloadBuilder.W).getClass();
                    payloadBuilder.d();
                    ((B_2) payloadBuilder.W).getClass();
                    payloadBuilder.d();
                    ((B_2) payloadBuilder.W).getClass();
                    B_2 msg = (B_2) payloadBuilder.b();
                    sampleBuilder.d();
                    ((d0_2) sampleBuilder.W).getClass();
                } else if (sample instanceof PassiveSample) {
                    // Passive, network and Wi-Fi samples follow the same path as GPS samples: the
                    // source text is parsed with the same fallback to 0, and the values and
                    // accuracy go to EncodeHelper.fillSample.
                    PassiveSample passiveSample = (PassiveSample) sample;
                    String source = passiveSample.source;
                    int sourceInner = 0;
                    try {
                        sourceInner = Integer.parseInt(source);
                    } catch (Exception ignored) {
                    }
                    LocationSample.toTypeCode(passiveSample.type);
                    EncodeHelper.fillSample(sampleBuilder, sourceInner, passiveSample.values, passiveSample.accuracy);
                } else if (sample instanceof NetworkSample) {
                    NetworkSample netSample = (NetworkSample) sample;
                    String source = netSample.source;
                    int sourceInner = 0;
                    try {
                        sourceInner = Integer.parseInt(source);
                    } catch (Exception ignored) {
                    }
                    LocationSample.toTypeCode(netSample.type);
                    EncodeHelper.fillSample(sampleBuilder, sourceInner, netSample.values, netSample.accuracy);
                } else if (sample instanceof WifiSample) {
                    WifiSample wifiSample = (WifiSample) sample;
                    String source = wifiSample.source;
                    int sourceInner = 0;
                    try {
                        sourceInner = Integer.parseInt(source);
                    } catch (Exception ignored) {
                    }
                    LocationSample.toTypeCode(wifiSample.type);
                    EncodeHelper.fillSample(sampleBuilder, sourceInner, wifiSample.values, wifiSample.accuracy);
                }
                sampleBuilder.d();
                ((d0_2) sampleBuilder.W).getClass();
                samples.add(sampleBuilder.b());
            }
        }
        // Samples are appended in one batch and only when at least one was built. The same order
        // recurs for every repeated field below: check V on the current list, replace the field
        // with y_2.d(list) when V is false, and only then add elements.
        if (!samples.isEmpty()) {
            rootBuilder.d();
            o8_2 rootInner = (o8_2) rootBuilder.W;
            Z_2 existingList = rootInner.e;
            if (!((U7_2) existingList).V) {
                rootInner.e = y_2.d(existingList);
            }
            U5_2.a(samples, rootInner.e);
        }
        ArrayList scanResults = new ArrayList<>();
        System.currentTimeMillis();
        // The connected access point, when present, is added before any scanned entry, so it comes
        // first in the scan results and the list can hold up to 26 entries (1 connected plus 25
        // scanned).
        if (scanData.connectedWifi != null) {
            w_2 scanResultBuilder = h3_2.e.l();
            long bssid = scanData.connectedWifi.bssid;
            scanResultBuilder.d();
            ((h3_2) scanResultBuilder.W).getClass();
            int rssi = scanData.connectedWifi.rssi;
            scanResultBuilder.d();
            ((h3_2) scanResultBuilder.W).getClass();
            long timestamp = scanData.connectedWifi.timestamp;
            scanResultBuilder.d();
            ((h3_2) scanResultBuilder.W).getClass();
            int frequency = scanData.connectedWifi.frequency;
            scanResultBuilder.d();
            ((h3_2) scanResultBuilder.W).getClass();
            String ssid = scanData.connectedWifi.ssid;
            scanResultBuilder.d();
            ((h3_2) scanResultBuilder.W).getClass();
            NmeaSource nmeaSource = (NmeaSource) Services.instance.getNmeaSource();
            nmeaSource.getStatus();
            GnssSource gnssSource = (GnssSource) Services.instance.getGnssSource();
            gnssSource.listenerCount();
            scanResultBuilder.d();
            ((h3_2) scanResultBuilder.W).getClass();
            scanResults.add(scanResultBuilder.b());
        }
        ArrayList wifiRecords = scanData.wifiList;
        if (wifiRecords != null && !wifiRecords.isEmpty()) {
            // Sorting a copy leaves scanData.wifiList in its original order for any other reader
            // of the snapshot.
            ArrayList sortedRecords = new ArrayList<>(scanData.wifiList);
            Collections.sort(sortedRecords, EncodeHelper.wifiComparator);
            // Only the first 25 entries after sorting are encoded: with 40 scanned networks,
            // entries 25 to 39 are dropped, and with 7 all 7 are kept.
            for (int i = 0; i < Math.min(25, sortedRecords.size()); i++) {
                PositionRecord record = (PositionRecord) sortedRecords.get(i);
                w_2 scanResultBuilder2 = h3_2.e.l();
                long bssid = record.bssid;
                scanResultBuilder2.d();
                ((h3_2) scanResultBuilder2.W).getClass();
                scanResultBuilder2.d();
                ((h3_2) scanResultBuilder2.W).getClass();
                scanResultBuilder2.d();
                ((h3_2) scanResultBuilder2.W).getClass();
                scanResultBuilder2.d();
                ((h3_2) scanResultBuilder2.W).getClass();
                // Only the ten strongest entries carry their SSID
                if (i < 10) {
                    String ssid = record.ssid;
                    if (!Utils.isEmpty(ssid)) {
                        // Asterisks become dots before the UTF-8 byte length is measured against
                        // 32; an exception while encoding is logged and does not stop the entry
                        // from being added.
                        String newSsid = ssid.replace("*", ".");
                        try {
                            if (newSsid.getBytes(StandardCharsets.UTF_8).length >= 32) {
                                String.valueOf(i);
                            }
                        } catch (Exception e) {
                            Logger.warn("RequestDataBuilderV59", "SSID encode failed", e);
                            String.valueOf(i);
                        }
                    }
                    scanResultBuilder2.d();
                    ((h3_2) scanResultBuilder2.W).getClass();
                }
                scanResults.add(scanResultBuilder2.b());
            }
        }
        if (!scanResults.isEmpty()) {
            rootBuilder.d();
            o8_2 rootInner = (o8_2) rootBuilder.W;
            Z_2 existingList = rootInner.f;
            if (!((U7_2) existingList).V) {
                rootInner.f = y_2.d(existingList);
            }
            U5_2.a(scanResults, rootInner.f);
        }
        ArrayList cells = new ArrayList<>();
        ArrayList fingerprintRecords = scanData.fingerprints;
        if (fingerprintRecords != null && !fingerprintRecords.isEmpty()) {
            // Only the exact text "mix" picks the mixed comparator; any other value of
            // Config.sortMode, null included, sorts by signal. Sorting a copy keeps the snapshot's
            // own order intact.
            ArrayList sortedFingerprints = new ArrayList<>(scanData.fingerprints);
            if ("mix".equals(Config.sortMode)) {
                Collections.sort(sortedFingerprints, EncodeHelper.mixComparator);
            } else {
                Collections.sort(sortedFingerprints, EncodeHelper.signalComparator);
            }
            SystemClock.elapsedRealtime();
            // At most 50 sorted fingerprints are examined, and entries that are not
            // DetailedFingerprint are skipped inside that window, so 50 fingerprints of which 10
            // are plain give only 40 cell entries.
            int limit = Math.min(50, sortedFingerprints.size());
            for (int i = 0; i < limit; i++) {
                CellFingerprint cellFp = (CellFingerprint) sortedFingerprints.get(i);
                if (cellFp instanceof DetailedFingerprint) {
                    DetailedFingerprint detail = (DetailedFingerprint) cellFp;
                    w_2 cellEntryBuilder = u9_2.e.l();
                    long id = detail.id;
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    String name = detail.name;
                    // A null name still writes the field, using n7_2.X in place of the name's
                    // UTF-8 bytes.
                    if (name != null) {
                        byte[] encodings = name.getBytes(StandardCharsets.UTF_8);
                        n7_2 emptyBytes = n7_2.X;
                        n7_2.a(0, encodings.length, encodings);
                        cellEntryBuilder.d();
                        ((u9_2) cellEntryBuilder.W).getClass();
                    } else {
                        n7_2 emptyBytes = n7_2.X;
                        cellEntryBuilder.d();
                        ((u9_2) cellEntryBuilder.W).getClass();
                        emptyBytes.getClass();
                    }
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cellEntryBuilder.d();
                    ((u9_2) cellEntryBuilder.W).getClass();
                    cells.add(cellEntryBuilder.b());
                }
            }
        }
        if (!cells.isEmpty()) {
            rootBuilder.d();
            o8_2 rootInner = (o8_2) rootBuilder.W;
            Z_2 existingList = rootInner.g;
            if (!((U7_2) existingList).V) {
                rootInner.g = y_2.d(existingList);
            }
            U5_2.a(cells, rootInner.g);
        }
        // The device-info block gathers vendor bytes, pending history, the caller's extra bytes,
        // extra fingerprints, cell identities and recent fixes; each part is skipped when its
        // source is null or empty.
        w_2 deviceInfoBuilder = d1_2.h.l();
        // Vendor bytes come from the static VendorInfo.data, and the field is omitted when it is
        // null.
        byte[] vendorInfo = VendorInfo.data;
        if (vendorInfo != null) {
            n7_2.a(0, vendorInfo.length, vendorInfo);
            deviceInfoBuilder.d();
            ((d1_2) deviceInfoBuilder.W).getClass();
        }
        History history = History.INSTANCE;
        String historyString;
        // Reading and clearing under the History singleton's lock means each recorded entry is
        // sent in at most one request, as long as writers lock the same object; entries recorded
        // after the clear wait for the next request.
        synchronized (history) {
            historyString = history.toString();
            history.clear();
        }
        if (!Utils.isEmpty(historyString)) {
            byte[] historyBytes = historyString.getBytes(StandardCharsets.UTF_8);
            n7_2 emptyBytes = n7_2.X;
            n7_2.a(0, historyBytes.length, historyBytes);
            deviceInfoBuilder.d();
            ((d1_2) deviceInfoBuilder.W).getClass();
        }
        // The request's extra bytes go in only when includeExtra (true by default) is set and the
        // array is non-null; a zero-length array still passes this check.
        if (includeExtra && extraData != null) {
            n7_2.a(0, extraData.length, extraData);
            deviceInfoBuilder.d();
            ((d1_2) deviceInfoBuilder.W).getClass();
        }
        if (scanData.extras != null) {
            // Any exception from buildExtras or the append is swallowed, so the device-info block
            // is built without extras instead of failing the request.
            try {
                ArrayList extraFp = EncodeHelper.buildExtras(scanData);
                deviceInfoBuilder.d();
                d1_2 deviceInfoInner = (d1_2) deviceInfoBuilder.W;
                Z_2 existingList = deviceInfoInner.e;
                if (!((U7_2) existingList).V) {
                    deviceInfoInner.e = y_2.d(existingList);
                }
                U5_2.a(extraFp, deviceInfoInner.e);
            } catch (Exception ignored) {
            }
        }
        if (cellList != null && !cellList.isEmpty()) {
            // The try wraps the whole loop, so an exception on one cell, such as a
            // ClassCastException from an element that is not a CellIdentity, ends the loop while
            // cells already appended stay in the message.
            try {
                System.currentTimeMillis();
                // Up to 127 cell identities are encoded in the list's own order; with 200 cells
                // only indices 0 to 126 are used.
                int limit = Math.min(127, cellList.size());
                for (int i = 0; i < limit; i++) {
                    CellIdentity cellInfo = (CellIdentity) cellList.get(i);
                    w_2 cellInfoBuilder = d9_2.e.l();
                    int network = cellInfo.network;
                    cellInfoBuilder.d();
                    ((d9_2) cellInfoBuilder.W).getClass();
                    cellInfoBuilder.d();
                    ((d9_2) cellInfoBuilder.W).getClass();
                    cellInfoBuilder.d();
                    ((d9_2) cellInfoBuilder.W).getClass();
                    cellInfoBuilder.d();
                    ((d9_2) cellInfoBuilder.W).getClass();
                    int vcid = cellInfo.cid;
                    int vpci = cellInfo.pci;
                    int vtac = cellInfo.tac;
                    cellInfoBuilder.d();
                    ((d9_2) cellInfoBuilder.W).getClass();
                    d9_2 cellMsg = (d9_2) cellInfoBuilder.b();
                    deviceInfoBuilder.d();
                    d1_2 deviceInfoInner2 = (d1_2) deviceInfoBuilder.W;
                    deviceInfoInner2.getClass();
                    Z_2 existingList = deviceInfoInner2.g;
                    if (!((U7_2) existingList).V) {
                        deviceInfoInner2.g = y_2.d(existingList);
                    }
                    deviceInfoInner2.g.add(cellMsg);
                }
            } catch (Exception ignored) {
            }
        }
        // maxResults comes unchanged from the request, where it is 0 unless the caller sets it.
        ArrayList locations = LocationCache.getInstance().getRecentLocations(maxResults);
        // As with the cells, the try covers the whole loop: a null list or a bad element ends it,
        // and fixes already appended are kept.
        try {
            System.currentTimeMillis();
            int size = locations.size();
            int index = 0;
            while (index < size) {
                Object locationObj = locations.get(index);
                index++;
                AmapLocation location = (AmapLocation) locationObj;
                // Recent fixes use the same d9_2 message type as cell identities but are appended
                // to the device-info f list rather than g.
                w_2 locationBuilder = d9_2.e.l();
                double dLatitude = location.b0;
                locationBuilder.d();
                ((d9_2) locationBuilder.W).getClass();
                locationBuilder.d();
                ((d9_2) locationBuilder.W).getClass();
                Math.round(location.f0);
                locationBuilder.d();
                ((d9_2) locationBuilder.W).getClass();
                locationBuilder.d();
                ((d9_2) locationBuilder.W).getClass();
                d9_2 locationMsg = (d9_2) locationBuilder.b();
                deviceInfoBuilder.d();
                d1_2 deviceInfoInner3 = (d1_2) deviceInfoBuilder.W;
                deviceInfoInner3.getClass();
                Z_2 existingList = deviceInfoInner3.f;
                if (!((U7_2) existingList).V) {
                    deviceInfoInner3.f = y_2.d(existingList);
                }
                deviceInfoInner3.f.add(locationMsg);
            }
        } catch (Exception ignored) {
        }
        d1_2 deviceInfoMsg = (d1_2) deviceInfoBuilder.b();
        rootBuilder.d();
        ((o8_2) rootBuilder.W).getClass();
        // General info carries the manufacturer, an OS string formed from "android" plus the OS
        // version, and the current network state.
        w_2 generalInfoBuilder = G0_2.e.l();
        DeviceInfo.getManufacturer();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        "android".concat(DeviceInfo.getOsVersion());
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        // The id array is read only when it has at least three elements; shorter arrays skip this
        // step.
        String[] deviceIds = DeviceInfo.getDeviceIds();
        if (deviceIds.length >= 3) {
            String imei = deviceIds[2];
            String imsi = deviceIds[0];
            DeviceInfo.getVersionInfo();
        }
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        DeviceInfo.getNetworkState();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        generalInfoBuilder.d();
        ((G0_2) generalInfoBuilder.W).getClass();
        G0_2 generalInfo = (G0_2) generalInfoBuilder.b();
        rootBuilder.d();
        ((o8_2) rootBuilder.W).getClass();
        w_2 miscInfoBuilder = B1_2.s.l();
        // This block depends only on GpsState.lastLocation, not on the request. Y is compared with
        // System.currentTimeMillis, so a fix whose Y lies 19999 ms in the past is attached while
        // one exactly 20000 ms old is not, and without a fresh fix miscInfo is built from the new
        // builder with nothing written.
        AmapLocation gpsLocation = GpsState.lastLocation;
        B1_2 miscInfo;
        // The GPS fix is only attached while it is less than 20 seconds old
        if (gpsLocation == null || System.currentTimeMillis() - gpsLocation.Y >= 20000L) {
            miscInfo = (B1_2) miscInfoBuilder.b();
        } else {
            // Coordinates are scaled by one million and truncated toward zero: latitude 39.9087654
            // becomes 39908765 and longitude -116.4000009 becomes -116400000. The full range of
            // ±180 degrees, at most 180000000 after scaling, fits in an int.
            int latitudeE6 = (int) (gpsLocation.b0 * 1E06);
            miscInfoBuilder.d();
            B1_2 miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner20 = miscInfoInner.e;
            if (!inner20.V) {
                miscInfoInner.e = y_2.e(inner20);
            }
            miscInfoInner.e.d(latitudeE6);
            int longitudeE6 = (int) (gpsLocation.a0 * 1E06);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner24 = miscInfoInner.f;
            if (!inner24.V) {
                miscInfoInner.f = y_2.e(inner24);
            }
            miscInfoInner.f.d(longitudeE6);
            // Math.round on the float accuracy rounds half up, so 12.5 becomes 13 and 12.4 becomes
            // 12; the clamp then maps -3 to 0 and 70000 to 65535.
            int accuracy = Math.round(gpsLocation.f0);
            // Clamp to the unsigned 16-bit range
            if (accuracy < 0) {
                accuracy = 0;
            } else if (accuracy > 0xFFFF) {
                accuracy = 0xFFFF;
            }
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner26 = miscInfoInner.g;
            if (!inner26.V) {
                miscInfoInner.g = y_2.e(inner26);
            }
            miscInfoInner.g.d(accuracy);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner28 = miscInfoInner.h;
            if (!inner28.V) {
                miscInfoInner.h = y_2.e(inner28);
            }
            // This list and the p, q and r lists below always receive 0 in this block.
            miscInfoInner.h.d(0);
            // Speed and bearing use the same scaling by one million: 3.25 becomes 3250000 and
            // 180.0 becomes 180000000. Java's double-to-int narrowing saturates, so a value above
            // about 2147.48 is written as Integer.MAX_VALUE instead of wrapping.
            int speedE6 = (int) (gpsLocation.d0 * 1E06);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner31 = miscInfoInner.i;
            if (!inner31.V) {
                miscInfoInner.i = y_2.e(inner31);
            }
            miscInfoInner.i.d(speedE6);
            int bearingE6 = (int) (gpsLocation.e0 * 1E06);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner33 = miscInfoInner.j;
            if (!inner33.V) {
                miscInfoInner.j = y_2.e(inner33);
            }
            miscInfoInner.j.d(bearingE6);
            // Altitude is truncated to whole units without scaling, so 43.8 becomes 43 and -5.6
            // becomes -5.
            int altitude = (int) gpsLocation.c0;
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner35 = miscInfoInner.k;
            if (!inner35.V) {
                miscInfoInner.k = y_2.e(inner35);
            }
            miscInfoInner.k.d(altitude);
            // Z is written to both the l and m lists, while Y, the value used in the 20-second
            // freshness check, goes to n.
            long fixTime = gpsLocation.Z;
            long timestamp = gpsLocation.Y;
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            V1_2 inner53 = miscInfoInner.l;
            if (!inner53.V) {
                miscInfoInner.l = y_2.f(inner53);
            }
            miscInfoInner.l.d(fixTime);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            V1_2 inner55 = miscInfoInner.m;
            if (!inner55.V) {
                miscInfoInner.m = y_2.f(inner55);
            }
            miscInfoInner.m.d(fixTime);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            V1_2 inner57 = miscInfoInner.n;
            if (!inner57.V) {
                miscInfoInner.n = y_2.f(inner57);
            }
            miscInfoInner.n.d(timestamp);
            // Masking keeps the low seven bits of X: 0xC5 (197) becomes 0x45 (69), and any value
            // below 128 passes unchanged.
            int flags = 0x7F & gpsLocation.X;
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner58 = miscInfoInner.o;
            if (!inner58.V) {
                miscInfoInner.o = y_2.e(inner58);
            }
            miscInfoInner.o.d(flags);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner60 = miscInfoInner.p;
            if (!inner60.V) {
                miscInfoInner.p = y_2.e(inner60);
            }
            miscInfoInner.p.d(0);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner62 = miscInfoInner.q;
            if (!inner62.V) {
                miscInfoInner.q = y_2.e(inner62);
            }
            miscInfoInner.q.d(0);
            miscInfoBuilder.d();
            miscInfoInner = (B1_2) miscInfoBuilder.W;
            e1_2 inner64 = miscInfoInner.r;
            if (!inner64.V) {
                miscInfoInner.r = y_2.e(inner64);
            }
            miscInfoInner.r.d(0);
            miscInfo = (B1_2) miscInfoBuilder.b();
        }
        rootBuilder.d();
        ((o8_2) rootBuilder.W).getClass();
        System.currentTimeMillis();
        SystemClock.elapsedRealtime();
        rootBuilder.d();
        ((o8_2) rootBuilder.W).getClass();
        rootBuilder.d();
        ((o8_2) rootBuilder.W).getClass();
        // Taken once, after every section has been attached to the root builder.
        y_2 rootMessage = rootBuilder.b();
        try {
            // Compute and cache the serialized size on first use
            if (rootMessage.c == -1) {
                E0_2 schemaRegistry = E0_2.c;
                schemaRegistry.getClass();
                rootMessage.c = schemaRegistry.a(o8_2.class).e(rootMessage);
            }
            int serializedSize = rootMessage.c;
            // The array is sized exactly to the computed length, and the write must leave output.l
            // equal to that length; any difference raises IllegalStateException instead of
            // returning a partly filled array.
            byte[] result = new byte[serializedSize];
            T7 output = new T7(result, serializedSize);
            rootMessage.i(output);
            if (serializedSize - output.l != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
            return result;
        } catch (IOException e) {
            throw new RuntimeException("Serializing " + o8_2.class.getName()
                    + " to a byte array threw an IOException (should never happen).", e);
        }
    }

}

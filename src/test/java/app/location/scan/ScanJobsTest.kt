/*
 * Exercises the scan and configuration jobs around NlContext under Robolectric. The tests cover
 * publishing offline and network cloud settings, stopping the fps sensor listener, and handling
 * location results. They also route cell and wifi scan callbacks and timeouts. Each test builds a
 * fresh NlContext through context(), and all tests share one main-looper handler, so posted
 * timeouts and messages can be checked with hasCallbacks and hasMessages. Work posted to the main
 * looper runs only when a test calls idle(). Counters is static and is cleared in setUp.
 * ConfigStore.instance and the c_2 fields are set globally and are not restored.
 */
package app.location.scan

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import com.amap.api.col._3sl.K8_2
import com.bumptech.glide.c_2
import config.ConfigStore
import core.Globals
import data.ScanData
import diagnostics.ErrorRecorder
import dispatch.RequestBase
import feature.FeatureToggle
import history.HistoryQueue
import location.LocationRecord
import model.AccessPoint
import offline.OfflineSettingsHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock
import report.Counters
import sample.GpsSample
import scanner.PendingScan
import scanner.ScanHistory
import timer.HandlerTask
import track.TrackPoint
import util.PrefStore
import wifi.WifiController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScanJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The same handler is given to the context and to the pending scans, so tests can inspect
     * anything posted on it.
     */
    private val handler = K8_2(Looper.getMainLooper())

    @Before
    fun setUp() {
        // Code under test reaches the application through Globals.context, so it is set before
        // every test.
        Globals.context = app
        Counters.counts.clear()
        Counters.records.clear()
    }

    /**
     * Builds a context with empty scan data and a main-looper processor and handler, so callbacks
     * it posts wait for idle().
     */
    private fun context(): NlContext = NlContext().apply {
        scanData = ScanData()
        processor = LocationProcessor(Looper.getMainLooper())
        historyQueue = HistoryQueue()
        handler = this@ScanJobsTest.handler
        wifiController = WifiController(app)
    }

    @Test
    fun offlineConfigIsPublishedWholeAndReset() {
        // The "l" section mixes usable and bad values: "sdecay" is not a number, and "sradius" is
        // a number written as a string.
        ConfigStore.instance = ConfigStore(JSONObject("""{"l":{"loe":false,"lott":3,"sdecay":"bad","sradius":"250","odrt":7,"opeaktime":"8-9"}}"""))
        val before = OfflineSettingsHolder.current
        NlContext.OFFLINE_CONFIG_TASK.apply()
        val settings = OfflineSettingsHolder.current
        // apply publishes a new settings object instead of changing the previous one.
        assertNotSame(before, settings)
        // Because loe is false, both the settings and the global FeatureToggle are disabled.
        assertFalse(settings.enabled)
        assertFalse(FeatureToggle.enabled)
        assertEquals(3, settings.tryTimes)
        // The unparsable sdecay gives a decay of 0.95, and the string "250" is accepted as 250f.
        assertEquals(0.95f, settings.decay)
        assertEquals(250f, settings.radius)
        // odrt and opeaktime go to preferences, not into the settings object.
        assertEquals(7, PrefStore.prefs().getInt("offline_randomtime_key", -1))
        assertEquals("8-9", PrefStore.prefs().getString("offline_peaktime_key", null))

        // reset writes 0 and an empty string back to the same two preference keys.
        NlContext.OFFLINE_CONFIG_TASK.reset()
        assertEquals(0, PrefStore.prefs().getInt("offline_randomtime_key", -1))
        assertEquals("", PrefStore.prefs().getString("offline_peaktime_key", null))
    }

    @Test
    fun networkConfigIsClampedAndStopsAtABadValue() {
        val q = c_2.q
        // newStrategy is written as the opposite of the current c_2.q, so an unchanged c_2.q
        // afterwards shows that this key was not applied. "offdist" holds the bad value "x".
        ConfigStore.instance = ConfigStore(JSONObject("""{"nl":{"clql":80,"clmt":100,"olinter":90,"ver":"6.0","offdist":"x","newStrategy":${!q}}}"""))
        val k = c_2.k
        CloudConfigTask("nl", 1).apply()
        // clql 80 comes out as 50, and c_2.g and c_2.j end at 3600 and 60000.
        assertEquals(50, c_2.c)
        assertEquals(3600L, c_2.g)
        assertEquals(60000L, c_2.j)
        // c_2.k and c_2.q keep the values they had before apply, so no value after the bad one
        // took effect.
        assertEquals(k, c_2.k)
        assertEquals(q, c_2.q)
    }

    @Test
    fun sensorManagerStopsItsListeners() {
        val manager = FpsSensorFeatureManager.getInstance()
        // No sensor of type 5 exists until one is added to the shadow SensorManager.
        assertFalse(FpsSensorFeatureManager.hasSensor(5))
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val light = ShadowSensor.newInstance(5)
        shadowOf(sensors).addSensor(light)
        assertTrue(FpsSensorFeatureManager.hasSensor(5))
        // The callback is registered directly, so the test can see whether stop unregisters it.
        sensors.registerListener(manager.sensorCallback, light, SensorManager.SENSOR_DELAY_NORMAL)

        manager.started = true
        manager.registered = true
        c_2.l = false
        manager.stop()
        // With c_2.l false, stop leaves the listener registered even though started and registered
        // are both set.
        assertTrue(shadowOf(sensors).hasListener(manager.sensorCallback))

        manager.registered = true
        c_2.l = true
        manager.stop()
        assertFalse(manager.registered)
        // With c_2.l true, stop unregisters the callback and clears registered.
        assertFalse(shadowOf(sensors).hasListener(manager.sensorCallback))

        // The clock is advanced so that now - 1600 is positive. isRecent accepts a time 1400 ms
        // old but rejects one 1600 ms old. Time 0, which is 10 s old, is also rejected.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        val now = SystemClock.elapsedRealtime()
        assertTrue(FpsSensorFeatureManager.isRecent(now - 1400))
        assertFalse(FpsSensorFeatureManager.isRecent(now - 1600))
        assertFalse(FpsSensorFeatureManager.isRecent(0))
    }

    @Test
    fun locationResultsAreReportedThrottledAndTracked() {
        val ctx = context()
        // Flags 1, locateCount 6 and fail code 3 with detail "d" make the result produce a record,
        // a count and an error entry together.
        ctx.processor.flags = 1
        ctx.locateCount = 6
        ctx.scanData.failInfo.code = 3
        ctx.scanData.failInfo.detail = "d"
        // The longitude 116.3974 is stored in the track point as 1163974000, which is degrees
        // times 10^7. The source "x" and flag "2" come out as 63 and 2.
        val loc = LocationRecord().apply { longitude = 116.3974; latitude = 39.9; accuracy = 30f; sourceValue = "x"; flagValue = "2" }
        // ErrorRecorder.instance is not reset between tests, so the test reads the prior count and
        // expects one more.
        val errors = ErrorRecorder.instance.counts["netloc_fail_cause#3"] ?: 0
        var located: List<Any?>? = null
        ctx.processor.listener = LocationResultListener { l, data -> located = listOf(l, data) }

        ctx.onLocationResult(ctx.scanData, loc)
        // The record under 110150 is "v1#" followed by the fail code and the detail.
        assertEquals("v1#3#d", String(Counters.records[110150]!!))
        assertSame(loc, ctx.processor.lastLocation)
        // lastLocation is set at once, but the listener call is posted and only runs on idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(loc, located!![0])
        assertSame(ctx.scanData, located!![1])
        assertEquals(1, Counters.counts[100823])
        assertEquals(errors + 1, ErrorRecorder.instance.counts["netloc_fail_cause#3"])
        val point = ctx.historyQueue.points.single() as TrackPoint
        assertEquals(1163974000, point.longitude)
        assertEquals(63, point.source)
        assertEquals(2, point.flag)
        assertTrue(ctx.historyQueue.dirty)

        Counters.records.clear()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        // A null result five seconds after the first one writes no 110149 record and keeps
        // lastLocation. A second null result, ten seconds after the first, does write the record.
        ctx.onLocationResult(ctx.scanData, null)
        assertNull(Counters.records[110149])
        assertSame(loc, ctx.processor.lastLocation)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        ctx.onLocationResult(ctx.scanData, null)
        assertEquals("v1#3#d", String(Counters.records[110149]!!))

        ctx.reportEvent(7)
        ctx.processor.flags = 2
        ctx.reportEvent(7)
        // Of two reportEvent(7) calls, one with flags 1 and one with flags 2, only one is counted.
        assertEquals(1, Counters.counts[7])
    }

    @Test
    fun cellCallbacksUpdateTheContextAndThePendingScan() {
        val ctx = context()
        val sample = GpsSample()
        sample.level = 50
        ctx.scanData.sample = sample
        ctx.scanData.sampleTime = SystemClock.elapsedRealtime()
        val adapter = ScanCallbackAdapter(ctx, 0)
        // A status at the same instant as sampleTime leaves level at 50. One second later the
        // value 40 is written. Once levelLocked is set, the value 30 is ignored.
        adapter.onStatus(40, 50, 0)
        assertEquals(50, sample.level)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        adapter.onStatus(40, 50, 0)
        assertEquals(40, sample.level)
        sample.levelLocked = true
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        adapter.onStatus(30, 50, 0)
        assertEquals(40, sample.level)

        val cells = listOf("c1")
        // Mode 0 stores the list itself on the scan data and sets bit 2 of scanFlags.
        adapter.onResults(cells)
        assertSame(cells, ctx.scanData.cellList)
        assertEquals(2, ctx.scanFlags and 2)

        val scan = PendingScan().apply { handler = this@ScanJobsTest.handler; timeoutTask = Runnable {}; silent = true }
        // Mode 1 targets a PendingScan. It shares the list with RequestBase and the scan, and it
        // posts the scan's timeout task on the handler.
        ScanCallbackAdapter(scan, 1).onResults(cells)
        assertEquals(cells, RequestBase.getInstance().cells)
        assertSame(cells, scan.cells)
        assertTrue(handler.hasCallbacks(scan.timeoutTask))
        ScanCallbackAdapter(scan, 1).onStatus(1, 2, 3)
        assertEquals(3, scan.signalState.third)
    }

    @Test
    fun wifiResultsFinishTheScanAndRescheduleTheHistory() {
        val ctx = context()
        val connected = AccessPoint()
        ctx.scanData.connectedWifi = connected
        ctx.wifiScanning = true
        // The timeout is posted for 10 s so the test can see that a successful result removes it.
        val timeout = ScanTimeoutTask(ctx, 2)
        ctx.wifiTimeout.task = HandlerTask(handler, timeout)
        handler.B(timeout, 10000L)
        val ap = AccessPoint()
        WifiScanResultListener(ctx, 0).onWifiScan(listOf(ap), true)
        assertEquals(listOf(ap), ctx.scanData.wifiList)
        // RequestBase receives the connected access point first, followed by the scan results.
        assertEquals(listOf(connected, ap), RequestBase.getInstance().wifis)
        assertFalse(ctx.wifiScanning)
        assertFalse(handler.hasCallbacks(timeout))
        assertEquals(4, ctx.scanFlags and 4)
        // A successful scan resets retryCount to 0, while a wifi timeout raises it.
        assertEquals(0, ctx.retryCount)
        assertEquals(1, Counters.counts[100754])

        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(ScanResult()))
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        // A failed empty scan a minute later, with one shadow scan result present, leads to one
        // SCAN_RESULTS_AVAILABLE broadcast after idle. wifiTime is set to -3600000. Counter 100753
        // counts both calls, while 100754 counts only the successful one.
        WifiScanResultListener(ctx, 0).onWifiScan(emptyList<Any>(), false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(app).broadcastIntents.count { it.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION })
        assertEquals(0, ctx.retryCount)
        assertEquals(-3600000L, ctx.scanData.wifiTime)
        assertEquals(2, Counters.counts[100753])
        assertEquals(1, Counters.counts[100754])

        // In mode 1, a successful scan stores results on the ScanHistory and posts message 2 on
        // the scheduler. A failed empty scan keeps the earlier results.
        val history = ScanHistory().apply { running = true; scheduler = handler; interval = 5000L }
        WifiScanResultListener(history, 1).onWifiScan(listOf(ap), true)
        assertEquals(listOf(ap), history.results)
        assertTrue(handler.hasMessages(2))
        WifiScanResultListener(history, 1).onWifiScan(emptyList<Any>(), false)
        assertEquals(listOf(ap), history.results)
    }

    @Test
    fun timeoutsEndTheirScans() {
        val ctx = context()
        c_2.q = true
        ScanTimeoutTask(ctx, 0).run()
        // With c_2.q set, the mode 0 timeout sets scanMode to 1.
        assertEquals(1, ctx.scanMode)

        ctx.cellScanning = true
        ScanTimeoutTask(ctx, 1).run()
        assertFalse(ctx.cellScanning)
        // The mode 1 timeout ends the cell scan and stamps cellTime with the current elapsed time.
        assertTrue(ctx.scanData.cellTime > 0)

        ctx.wifiScanning = true
        val timeout = ScanTimeoutTask(ctx, 2)
        ctx.wifiTimeout.task = HandlerTask(handler, timeout)
        timeout.run()
        assertFalse(ctx.wifiScanning)
        assertEquals(1, ctx.retryCount)
    }
}

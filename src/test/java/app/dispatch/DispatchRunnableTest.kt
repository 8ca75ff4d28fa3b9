/*
 * Exercises DispatchRunnable and related helpers under Robolectric. A DispatchRunnable takes an
 * integer selector and one or two arguments, and run() performs the action that selector picks.
 * Most tests here therefore build one with a chosen number and arguments, run it, and check a side
 * effect: HTTP result codes, geofence model downloads, map engine and view changes, upload
 * results, latch and session handling, and activity lifecycle hooks. Other tests cover future
 * callbacks and chaining, the Bluetooth and cell scanners, a thread factory and a draw listener.
 * Global state such as Globals.context, LocationMode.current, CellReporter.lastReport and
 * Config.instance() is set inside the tests that depend on it, so those tests rely on their own
 * order of steps.
 */
package app.dispatch

import android.app.Activity
import android.bluetooth.BluetoothDevice.*
import android.content.Intent
import android.os.*
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import android.view.*
import app.dispatch2.*
import app.tasks.UploadListener
import com.alipay.tscenter.biz.rpc.report.general.*
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.amap.api.col._3sl.*
import com.amap.api.services.nearby.UploadInfo
import com.amap.location.support.bean.location.AmapLocation
import com.autonavi.base.ae.gmap.gloverlay.RouteOverlayInner
import com.autonavi.base.amap.api.mapcore.IAMapDelegate
import com.autonavi.jni.location.security.NativeCore
import com.example.flutter3_chat.MainActivity
import com.google.common.util.concurrent.*
import com.google.common.util.concurrent.MoreExecutors.directExecutor
import com.sun.net.httpserver.HttpServer
import core.DownloadTask
import draw.*
import executor.ExecutorTask
import fence.*
import fence.FenceState.*
import ids.SessionIds
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.ExecutionException
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import logging.Logger
import mode.LocationMode
import net.RequestBase
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import recreation.ActivityCallbacks
import reporting.CellReporter
import rpc.MessageReply
import runtime.Config
import sensors.*
import session.SessionHolder
import uploads.UploadItem

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    /**
     * The Robolectric application is used as the context for scanners, views, services and the
     * upload directory.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun futureOutcomesReachCallbackChainedFutureAndContinuation() {
        val seen = ArrayList<Any?>()
        val callback = object : ResultCallback {
            override fun onSuccess(result: Any?) { seen.add(result) }
            override fun onFailure(t: Throwable) { seen.add(t) }
        }
        val failure = IllegalStateException("boom")
        // directExecutor runs each callback inline, so seen holds the success value and then the
        // failure in the order the calls were made.
        FutureUtils.addCallback(Futures.immediateFuture<Any?>("v"), callback, directExecutor())
        FutureUtils.addCallback(Futures.immediateFailedFuture<Any?>(failure), callback, directExecutor())
        assertEquals(listOf("v", failure), seen)
        val inputs = List(3) { SettableFuture.create<String>() }
        // Each settable input gets its own chaining wrapper; the three inputs are then completed
        // three different ways.
        val chained = inputs.map { FutureUtils.wrap(it) as ChainingFuture<String> }
        inputs[0].set("x")
        inputs[1].setException(failure)
        inputs[2].cancel(true)
        assertEquals("x", chained[0].get())
        assertSame(failure, assertThrows(ExecutionException::class.java) { chained[1].get() }.cause)
        // After its input fails, the chained future no longer holds inputFuture, and cancelling an
        // input also cancels its chained future.
        assertTrue(chained[2].isCancelled && chained[1].inputFuture == null)
        runBlocking {
            assertEquals("v", FutureHelpers.await(Futures.immediateFuture("v")))
            // await rethrows the input's failure, so the "boom" message comes out through
            // runCatching.
            assertEquals("boom", runCatching { FutureHelpers.await(inputs[1]) }.exceptionOrNull()!!.message)
        }
    }

    @Test
    fun bluetoothDevicesRecordedByMac() {
        core.Globals.context = app
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT)
        val scanner = BluetoothScanner(directExecutor())
        fun found(mac: String, type: Int) = Intent(ACTION_FOUND)
            .putExtra(EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(mac).also { shadowOf(it).setType(type) })
            .putExtra(EXTRA_RSSI, (-60).toShort())
        scanner.onReceive(app, found("AA:BB:CC:DD:EE:FF", DEVICE_TYPE_CLASSIC))
        // A second broadcast for the same MAC updates the existing record even though the device
        // type differs, so seenCount becomes 2.
        scanner.onReceive(app, found("AA:BB:CC:DD:EE:FF", DEVICE_TYPE_DUAL))
        scanner.onReceive(app, found("00:00:00:00:00:01", DEVICE_TYPE_LE))
        // Records are keyed by the MAC read as a 48-bit number, so "AA:BB:CC:DD:EE:FF" becomes
        // 0xAABBCCDDEEFF.
        val record = scanner.devices[0xAABBCCDDEEFFL]!!
        // The size is 1 because the LE-only device at 00:00:00:00:00:01 is not recorded; the RSSI
        // of -60 comes from the EXTRA_RSSI short.
        assertEquals(listOf(1, -60, 2), listOf(scanner.devices.size, record.rssi, record.seenCount))
    }

    @Test
    fun cellChangesBecomeCellListsWhenNotEmpty() {
        val scanner = CellScanner(app.getSystemService(TelephonyManager::class.java)!!)
        val told = ArrayList<List<Any>>()
        scanner.listener = CellScanner.Listener { told.add(it) }
        val holder = CellScanHolder(scanner, directExecutor())
        val (neighbour, serving) = listOf(false, true).map { CellInfoGsmBuilder.newBuilder().setRegistered(it).build() }
        // Cleared first so the next assertion shows that a non-empty cell list sets a fresh report
        // time.
        CellReporter.lastReport = 0
        holder.onCellInfoChanged(mutableListOf(neighbour, serving))
        // The registered (serving) cell comes first even though it was passed second.
        assertEquals(listOf(serving, neighbour), told.single())
        assertNotEquals(0L, CellReporter.lastReport)
        // A location with no LAC or CID produces no listener call; once LAC 1 and CID 2 are set,
        // it arrives as a one-element list.
        holder.onCellLocationChanged(GsmCellLocation())
        val location = GsmCellLocation().apply { setLacAndCid(1, 2) }
        holder.onCellLocationChanged(location)
        assertEquals(listOf(listOf(location)), told.drop(1))
    }

    @Test
    fun httpResultCodesReachCallbackAndLogger() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        for ((path, status, body) in listOf(Triple("/ok", 200, "hello"), Triple("/empty", 200, ""), Triple("/missing", 404, "no"))) {
            server.createContext(path) {
                // A length of -1 tells HttpServer to send no body, which gives the empty 200 case.
                it.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.length.toLong())
                it.responseBody.use { out -> out.write(body.toByteArray()) }
            }
        }
        server.start()
        fun request(path: String, port: Int = server.address.port) = RequestBase(0).apply { url = "http://127.0.0.1:$port$path" }
        // This socket accepts one connection, writes a line that is not HTTP, and closes;
        // closedPort is released at once, so connecting to it is refused.
        val garbage = ServerSocket(0)
        thread { garbage.accept().use { it.getOutputStream().write("garbage\r\n\r\n".toByteArray()) } }
        val closedPort = ServerSocket(0).use { it.localPort }
        val codes = ArrayList<Pair<Int, String>>()
        for (req in listOf(request("/ok"), request("/x", garbage.localPort), request("/empty"), request("/missing"),
                request("/", closedPort))) {
            // Selector 12 reports through a ResponseCallback, with a numeric outcome code and the
            // body text.
            DispatchRunnable(12, callbacks.ResponseCallback { code, text -> codes.add(code to text) }, req).run()
        }
        garbage.close()
        // Traced: "/ok" gives 1 with its body, the malformed reply 4, the empty 200 5, the 404 6
        // and the refused port 7; only the success case carries text.
        assertEquals(listOf(1 to "hello", 4 to "", 5 to "", 6 to "", 7 to ""), codes)
        val logger = object : Logger() {
            override fun report(code: Int, body: String) { codes.add(code to body) }
        }
        // With a Logger in place of the ResponseCallback, selector 23 sends the same code and body
        // to report().
        DispatchRunnable(23, logger, request("/ok")).run()
        server.stop(0)
        assertEquals(1 to "hello", codes.last())
    }

    @Test
    fun fenceDetectionRequestsModelThenTearsDown() {
        val downloader = Downloader("http://127.0.0.1:1/", app.cacheDir)
        val submitted = ArrayList<DownloadTask>()
        // The service captures submitted tasks instead of running them, so the test can inspect
        // what the fence asks to download.
        downloader.service = FenceState.Service { submitted.add(it as DownloadTask) }
        val state = FenceState(Fence(0.0, 0.0, 10.0, 10.0, ModelConfig("m1")), downloader)
        var seen = 0
        state.listener = LocationListener { seen++ }
        LocationMode.current = 2
        // In this test the point at 5,5 counts as inside the fence built from 0, 0, 10, 10.
        val inside = AmapLocation().apply { a0 = 5.0; b0 = 5.0 }
        DispatchRunnable(9, inside, state).run()
        DispatchRunnable(9, inside, state).run()
        // After two inside fixes the fence is active, and the second submitted download is for
        // model m1.
        assertTrue(state.active && submitted[1].fileName == "m1")
        state.loaded = true
        // Once loaded is true, another inside fix submits no further download.
        DispatchRunnable(9, inside, state).run()
        assertEquals(2, submitted.size)
        val destroyed = NativeCore.destroyCalls
        // An outside fix, then a null location, together destroy the native core exactly once and
        // clear both active and loaded.
        DispatchRunnable(9, AmapLocation().apply { a0 = 20.0 }, state).run()
        DispatchRunnable(9, null, state).run()
        assertTrue(destroyed + 1 == NativeCore.destroyCalls && !state.active && !state.loaded)
        // The listener hears all five runs, including the one with a null location.
        assertEquals(5, seen)
    }

    @Test
    fun mapEngineCallsReachEngineAndViews() {
        val delegate = IAMapDelegate().apply { mapConfig.run { useProFunction = true; customStyleEnable = true } }
        // Selector 14 leaves the pro auth flag false, turns custom style on, reloads the style
        // once and shows a notice.
        DispatchRunnable(14, delegate, h0_2(app)).run()
        assertEquals(listOf(false, true, 1), delegate.run { listOf(mapConfig.proFunctionAuthEnable, customEnable, styleReloads) })
        assertEquals(g9_2.a(2131034396), b5_2.lastNotice)
        val host = K4_2().apply { o = 3 }
        // Selector 15 stores the byte array as the traffic style under the host's current index o,
        // here 3.
        DispatchRunnable(15, byteArrayOf(7), host).run()
        assertEquals(7, host.e0.trafficStyles[3]!![0].toInt())
        val bundle = K4_2.OverlayBundle().also { host.e0.bundles[3] = it }
        val overlay = RouteOverlayInner()
        // Selector 16 adds the overlay to the bundle at that same index, and selector 17 below
        // removes it again.
        DispatchRunnable(16, overlay, host).run()
        assertEquals(listOf(overlay), bundle.overlays)
        DispatchRunnable(17, overlay, host).run()
        assertTrue(bundle.overlays.isEmpty())
        // Selector 18 records the event's x and y, here 1 and 2, as a single tap.
        DispatchRunnable(18, MotionEvent.obtain(0, 0, 1, 1f, 2f, 0), host).run()
        assertEquals(listOf(1f, 2f), host.e0.singleTaps.single().toList())
        host.u = K4_2.IndoorBuilding().apply { floor_names = arrayOf("B1", "F1", "F2", "F3", "F4"); activeFloorName = "F1" }
        val indoor = c5_2(app)
        // Selector 19 marks host.u as the shown indoor building and hides the indoor view.
        DispatchRunnable(19, indoor, host).run()
        assertTrue(host.u === host.shownIndoor && indoor.visibility == View.GONE)
        val picker = L5_2(app).apply { h0 = 2; visibility = View.INVISIBLE }
        // Selector 20 posts its work to the main looper, so the picker's floor names, index and
        // visibility change only after idle().
        DispatchRunnable(20, picker, H4_2(host)).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(host.u.floor_names.toList(), picker.b0)
        assertEquals(listOf(3, View.VISIBLE), listOf(picker.j0, picker.visibility))
        val nearby = h8(Looper.getMainLooper(), "listener")
        // Selector 21 posts a message with what 1000 and the handler's own "listener" string as
        // obj; it arrives only once the looper idles.
        DispatchRunnable(21, UploadInfo().apply { userID = "u1" }, nearby).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(nearby.received.single().run { what == 1000 && obj == "listener" })
    }

    @Test
    fun dataReportResultOrFailureKept() {
        val reply = MessageReply(DataReportService())
        // A valid request yields success; a null request yields a failure whose resultCode starts
        // with a fixed prefix.
        assertTrue(reply.report(DataReportRequest().apply { bizType = "env"; bizData = mapOf("k" to "v") })!!.success)
        val failed = reply.report(null)!!
        assertTrue(!failed.success && failed.resultCode.startsWith("static data rpc upload error, "))
    }

    @Test
    fun uploadsStoredByTheAppsUploaderThenTotalsReported() {
        // The activity is set up first because the stored file is checked under its filesDir.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val told = ArrayList<String>()
        val listener = object : UploadListener {
            override fun onUploadSuccess(bucket: String?, key: String?, file: String?) { told.add("ok $file") }
            override fun onUploadError(bucket: String?, key: String?, file: String?, msg: String?) { told.add("$file $msg") }
            override fun onFinish(total: Int, ok: Int, bucket: String?, extra: Any?) { told.add("$total $ok $bucket") }
        }
        val config = UploadItem.OssConfig("bucket1")
        val items = arrayListOf(UploadItem("b", "k1", "a.jpg", byteArrayOf(1, 2, 3), config),
            UploadItem("b", "k2", "b.jpg", byteArrayOf(), config))
        DispatchRunnable(26, items, listener).run()
        // The empty byte array fails with "empty file content" while the other item succeeds;
        // onFinish reports total 2, ok 1 and the config's bucket.
        assertEquals(listOf("ok a.jpg", "b.jpg empty file content", "2 1 bucket1"), told)
        assertArrayEquals(byteArrayOf(1, 2, 3), java.io.File(activity.filesDir, "uploads/bucket1/a.jpg").readBytes())
    }

    @Test
    fun failingTaskStillOpensItsLatchAndSessionErrorsReported() {
        val latch = ConditionVariable()
        assertThrows(IllegalStateException::class.java) {
            // The task's exception propagates out of run(), yet the next assertion shows the latch
            // was still opened.
            DispatchRunnable(7, runtime.Task { throw IllegalStateException() }, latch).run()
        }
        assertTrue(latch.block(0))
        val ids = ArrayList<String?>()
        val record = SessionHolder.Record()
        val report = DispatchRunnable(6, session.ResultCallback { ids.add(it) }, SessionHolder(record))
        // With Config disabled, selector 6 records the error "biz/ErrActNotCreated" and leaves
        // nothing pending; with it enabled, it marks the record pending and passes the current
        // session id to the callback.
        Config.instance().enabled = false
        report.run()
        assertTrue(record.errors == listOf("biz/ErrActNotCreated") && !record.pending)
        Config.instance().enabled = true
        report.run()
        assertTrue(record.pending && ids == listOf(SessionIds.current()))
    }

    @Test
    fun threadDrawAndRecreationTasks() {
        var policy: StrictMode.ThreadPolicy? = null
        var escaped: Throwable? = null
        // A thread from ExecutorTask(true) runs with a StrictMode policy other than LAX, and the
        // exception thrown by its runnable never reaches the uncaught-exception handler.
        val worker = ExecutorTask(true).newThread { policy = StrictMode.getThreadPolicy(); throw IllegalStateException() }
        worker.setUncaughtExceptionHandler { _, e -> escaped = e }
        worker.start()
        worker.join()
        assertNull(escaped)
        assertNotEquals(StrictMode.ThreadPolicy.LAX.toString(), policy.toString())
        val view = View(app)
        val tracker = DrawTracker().apply { pendingViews.add(view) }
        val listener = DrawListener(view, tracker)
        view.viewTreeObserver.addOnDrawListener(listener)
        // After onDraw and an idle looper, the tracker is marked drawn, its pending view is
        // removed and the AdManager first-draw flag is set.
        listener.onDraw()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tracker.drawn && tracker.pendingViews.isEmpty() && ads.AdManager.instance().firstDrawDone.get())
        val controller = Robolectric.buildActivity(Activity::class.java).create()
        val callbacks = ActivityCallbacks(controller.get())
        app.registerActivityLifecycleCallbacks(callbacks)
        // Selector 27 stores "token" as the saved state of the callbacks.
        DispatchRunnable(27, callbacks, "token").run()
        assertEquals("token", callbacks.savedState)
        // After selector 28 runs with the application, starting the activity no longer sets
        // started on these callbacks.
        DispatchRunnable(28, app, callbacks).run()
        controller.start()
        assertFalse(callbacks.started)
        val stopping = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Selector 29 takes the activity thread and a running activity's token, and ends with that
        // activity stopped.
        DispatchRunnable(29, RuntimeEnvironment.getActivityThread(), ReflectionHelpers.getField<IBinder>(stopping, "mToken")).run()
        assertTrue(ReflectionHelpers.getField<Boolean>(stopping, "mStopped"))
    }
}

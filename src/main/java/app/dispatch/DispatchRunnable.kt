/*
 * Runs one of several unrelated small jobs, chosen by an integer kind from 0 to 28, with any other
 * value taking the activity-stop branch. Each branch casts the two untyped arguments to the types
 * it expects. The branches deliver future results to callbacks or coroutines, record Bluetooth and
 * cell scans, feed locations to a fence, run HTTP requests and turn the outcome into numeric
 * codes, and upload files one at a time while blocking on a monitor. The fields are read-only, so
 * an instance always runs the same branch; any shared state lives in the arguments or in global
 * singletons.
 */
package app.dispatch

import ads.AdManager
import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.ConditionVariable
import android.os.StrictMode
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import apicalls.UploadCallback
import app.dispatch2.MultiChannelHandler
import app.tasks.UploadListener
import app.util.AppUtils
import app.util.adapter.DelegatingAdapter
import app.util2.ErrorReporter
import callbacks.ResponseCallback
import com.alipay.tscenter.biz.rpc.report.general.DataReportService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.amap.api.col._3sl.H4_2
import com.amap.api.col._3sl.K4_2
import com.amap.api.col._3sl.L5_2
import com.amap.api.col._3sl.b5_2
import com.amap.api.col._3sl.c5_2
import com.amap.api.col._3sl.f6_2
import com.amap.api.col._3sl.g9_2
import com.amap.api.col._3sl.h0_2
import com.amap.api.col._3sl.h8
import com.amap.api.col._3sl.q5_2
import com.amap.api.col._3sl.v4_2
import com.amap.api.col._3sl.w6_2
import com.amap.api.col._3sl.x6_2
import com.amap.api.services.nearby.UploadInfo
import com.amap.location.support.bean.location.AmapLocation
import com.autonavi.base.ae.gmap.gloverlay.BaseMapOverlay
import com.autonavi.base.ae.gmap.gloverlay.RouteOverlayInner
import com.autonavi.base.amap.api.mapcore.IAMapDelegate
import com.autonavi.jni.location.security.NativeCore
import com.dtf.face.network.APICallback
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.Uninterruptibles
import common.DeviceUtils
import configs.ConfigHolder
import core.DownloadTask
import core.ValueConsumer
import draw.DrawListener
import draw.DrawTracker
import executor.ExecutorTask
import fence.FenceState
import gnss.GnssConfig
import http.HttpEngine
import ids.SessionIds
import java.io.ByteArrayInputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlinx.coroutines.CancellableContinuation
import logging.Logger
import mode.LocationMode
import net.RequestBase
import permissions.PermissionChecker
import records.DeviceRecord
import recreation.ActivityCallbacks
import recreation.RecreatorMethods
import reporting.CellReporter
import rpc.MessageReply
import runtime.Config
import runtime.Task
import scan.ScanContext
import sensors.BluetoothScanner
import sensors.CellScanHolder
import sensors.CellScanner
import session.ResultCallback
import session.SessionHolder
import startup.Warmer
import uploads.UploadItem

/**
 * Runs one of several small tasks, chosen by [taskKind], on [firstArg] and [secondArg].
 */
class DispatchRunnable : Runnable {
  /**
   * Selects the branch in run and is fixed at construction; any value outside 0..28 reaches the
   * else branch, which stops an activity through reflection.
   */
  val taskKind: Int
  /**
   * Its meaning depends on taskKind (a future, intent, consumer, callback, activity and so on);
   * each branch casts it with as, so a mismatched pair throws ClassCastException inside run.
   */
  val firstArg: Any?
  val secondArg: Any?

  override fun run() {
    // Every branch ends in return, so each call runs exactly one branch.
    when (this.taskKind) {
      // Kind 0 needs a Future that has already completed in firstArg and the callback in
      // secondArg; onSuccess sits outside the try, so an exception it throws is not turned into
      // onFailure.
      0 -> {
        val callback = (this.secondArg as CompletionCallback<Any?>)
        val value = try {
          FutureHelpers.getDoneValue(this.firstArg as Future<*>)
        } catch (e: ExecutionException) {
          // An ExecutionException wraps the real failure; the callback gets the cause when there
          // is one, otherwise the wrapper itself.
          val cause: Throwable? = e.cause
          if (cause == null) {
            callback.onFailure(e)
          }
          else {
            callback.onFailure(cause)
          }
          return
        } catch (e: RuntimeException) {
          // CancellationException is a RuntimeException, so a cancelled future is also reported
          // here as a failure.
          callback.onFailure(e)
          return
        } catch (e: Error) {
          callback.onFailure(e)
          return
        }
        callback.onSuccess(value)
        return
      }
      // Kind 1 handles a Bluetooth discovery broadcast: the Intent is in firstArg, and secondArg
      // is the scanner whose devices map is keyed by the address converted to a long.
      1 -> {
        val scanner: BluetoothScanner = this.secondArg as BluetoothScanner
        val intent: Intent = this.firstArg as Intent
        try {
          // Broadcasts other than ACTION_FOUND are ignored.
          if (intent.action != BluetoothDevice.ACTION_FOUND) {
            return
          }
          val device: BluetoothDevice? = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
          if (device != null) {
            // From API level S, reading device details needs BLUETOOTH_CONNECT, and without it the
            // device is dropped silently; below S no runtime check is made.
            if ((if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)  run {
                      true
            } else  run {
                      PermissionChecker.isGranted(Manifest.permission.BLUETOOTH_CONNECT)
            })) {
              val deviceType: Int = device.type
              // Only classic and dual-mode devices pass, so LE-only and unknown devices are
              // skipped.
              if (!((if ((deviceType == BluetoothDevice.DEVICE_TYPE_CLASSIC))  run {
                      true
            } else  run {
                      (deviceType == BluetoothDevice.DEVICE_TYPE_DUAL)
            }))) {
                return
              }
              // 127 is the value used when the broadcast carries no RSSI extra.
              val rssi: Short = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, 127.toShort())
              // An empty address gives no key, so the device is skipped.
              if (TextUtils.isEmpty(device.address)) {
                return
              }
              val macKey = DeviceUtils.macToLong(device.address)
              // An existing record is reused, so repeat sightings update the same entry; the put
              // afterwards stores a record that was just created.
              var record: DeviceRecord? = scanner.devices.get(macKey)
              if (record == null) {
                record = DeviceRecord()
              }
              scanner.recordDevice(device, record, rssi, null, null)
              scanner.devices.put(macKey, record)
            }
          }
        } catch (e: Exception) {
          // Any failure in this branch is logged under the sysblueprd tag, and the broadcast is
          // dropped.
          AppUtils.logErrorException("sysblueprd", e)
        }
        return
      }
      // Kind 2 takes a fresh cell snapshot: firstArg holds an optional CellLocation, and secondArg
      // is the holder that wraps the scanner.
      2 -> {
        val holder: CellScanHolder = this.secondArg as CellScanHolder
        val scanner: CellScanner = holder.scanner
        var snapshot: List<CellInfo>? = null
        try {
          // getAllCellInfo needs location permission; if it fails, snapshot stays null and
          // buildCellList still runs with only the CellLocation.
          snapshot = scanner.telephonyManager.getAllCellInfo()
        } catch (exception: SecurityException) {
          AppUtils.logWarningWithThrowable("syscellprd", "", exception)
        } catch (exception: Exception) {
          AppUtils.logWarningWithThrowable("syscellprd", "", exception)
        }
        val cells = scanner.buildCellList(snapshot, this.firstArg as CellLocation?)
        // The listener is notified and the report sent only when at least one cell comes out and a
        // listener is set.
        if (cells.size > 0) {
          val listener = scanner.listener
          if (listener != null) {
            listener.onCellsChanged(cells)
            CellReporter.report()
          }
        }
        return
      }
      // Kind 3 works like kind 2 but uses the cell list passed in firstArg; the raw list and its
      // filterCells output both go to buildCellList.
      3 -> {
        val holder = this.secondArg as CellScanHolder
        val scanner: CellScanner = holder.scanner
        val cellInfo: List<CellInfo> = this.firstArg as List<CellInfo>
        val cellBlocks = scanner.filterCells(cellInfo)
        val merged = scanner.buildCellList(cellInfo, cellBlocks)
        if (merged.size > 0) {
          val listener = scanner.listener
          if (listener != null) {
            listener.onCellsChanged(merged)
            CellReporter.report()
          }
        }
        return
      }
      // Kind 4 applies the Typeface to the adapter's delegate; a null delegate skips it, but a
      // delegate of another type makes the cast throw.
      4 -> {
        val adapter = this.firstArg as DelegatingAdapter
        val typeface = this.secondArg as Typeface
        val impl = adapter.delegate as x6_2?
        if (impl != null) {
          impl.f(typeface)
        }
        return
      }
      // Kind 5 passes secondArg, which may be null, to the consumer in firstArg.
      5 -> {
        val consumer = this.firstArg as ValueConsumer<Any?>
        consumer.accept(this.secondArg)
        return
      }
      // Kind 6 reports ErrActNotCreated when the session record exists but is not finished; a null
      // record does nothing.
      6 -> {
        val holder = this.secondArg as SessionHolder
        val record = holder.record
        if (record != null) {
          if (record.finished) {
            return
          }
          ErrorReporter.report(record, "biz", "ErrActNotCreated", "")
          // The record is marked pending and the current session id handed to the callback in
          // firstArg only when the global config is enabled.
          if (Config.instance().enabled) {
            record.pending = true
            val sessionId = SessionIds.current()
            val cb = this.firstArg as ResultCallback
            cb.onResult(sessionId)
          }
        }
        return
      }
      // Kind 7 opens the ConditionVariable in finally, so a thread blocked on it is released even
      // when the task throws; that exception still leaves run.
      7 -> {
        val latch = this.secondArg as ConditionVariable
        try {
          val task = this.firstArg as Task
          task.run()
        } finally {
          latch.open()
        }
        return
      }
      // Kind 8 runs the Runnable in firstArg with the executor task's settings in secondArg.
      8 -> {
        val executorTask = this.secondArg as ExecutorTask
        // With strictModeEnabled, any network access on this thread ends the process through
        // penaltyDeath; nothing here resets the policy, so it stays on the thread after this task.
        if (executorTask.strictModeEnabled) {
          StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
            .detectNetwork()
            .penaltyDeath()
            .build())
        }
        // Any Throwable from the task is swallowed so the thread survives, and it is logged only
        // when error logging is enabled for the tag.
        try {
          (this.firstArg as Runnable).run()
        } catch (t: Throwable) {
          if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", t)
          }
        }
        return
      }
      // Kind 9 feeds a location, possibly null, to the fence listener and then decides whether to
      // queue a model download or tear down the native state.
      9 -> {
        val fenceState = this.secondArg as FenceState
        // Debug logging in this branch appears only at GnssConfig level 8.
        if (GnssConfig.level == 8) {
          AppUtils.logDebug("GnssAlgo3DMADetector", "feedLocation, adcode:" + GnssConfig.adcode())
        }
        val listener = fenceState.listener
        if (listener != null) {
          if (GnssConfig.level == 8) {
            AppUtils.logDebug("GnssAlgo3DMADetector", "mFenceLoader.onLocationChanged(location)")
          }
          listener.onLocationChanged(this.firstArg as AmapLocation?)
        }
        if (fenceState.enabled) {
          val amapLoc = this.firstArg as AmapLocation?
          if (amapLoc != null) {
            // contains takes the location's a0 and b0 and returns an int; the active case needs a
            // result of 2 or 3 together with LocationMode.current equal to 2.
            val relation = fenceState.fence.contains(amapLoc.a0, amapLoc.b0)
            if ((relation == 2 || relation == 3) && LocationMode.current == 2) {
              val modelConfig = fenceState.fence.modelConfig
              fenceState.active = true
              // A download is queued while loaded is false and the fence has a model config;
              // service is read and used under the downloader's lock, and a null service skips the
              // download.
              if (!fenceState.loaded && modelConfig != null) {
                if (GnssConfig.level == 8) {
                  AppUtils.logDebug("GnssAlgo3DMADetector", "mModelDownLoader.loadFile" + modelConfig.fileName)
                }
                val downloader = fenceState.downloader
                val filename = modelConfig.fileName
                synchronized(downloader) {
                  val serv = downloader.service
                  if (serv != null) {
                    serv.execute(DownloadTask(downloader, 4, filename, "m.zip"))
                  }
                }
              }
              return
            } else if (fenceState.active) {
              if (GnssConfig.level == 8) {
                AppUtils.logDebug(
                  "GnssAlgo3DMADetector",
                  "destroy3DMA"
                )
              }
              if (fenceState.loaded) {
                try {
                  NativeCore.destroy3DMA()
                } catch (e: Throwable) {
                  AppUtils.logErrorException("a", e)
                }
                fenceState.loaded = false
              }
              fenceState.counter = 0
              fenceState.active = false
            }
          }
        }
        return
      }
      10 -> {
        // Kind 10 copies the finished input future's outcome into the chaining future's completer;
        // the finally block then drops inputFuture whatever the outcome.
        try {
          val chained = this.secondArg as ChainingFuture<Any?>
          val futureResult = FutureHelpers.getResult(this.firstArg as ListenableFuture<*>)
          val completer = chained.completer
          if (completer != null) {
            completer.set(futureResult)
          }
        } catch (e: CancellationException) {
          (this.secondArg as ChainingFuture<Any?>).cancel(false)
        } catch (e: ExecutionException) {
          // A failed input passes its cause, not the wrapper, to the completer; a cancelled input
          // cancels the chained future without interrupting it.
          val chained = this.secondArg as ChainingFuture<Any?>
          val cause = e.cause
          val completer = chained.completer
          if (completer != null) {
            completer.setException(cause)
          }
        } finally {
          (this.secondArg as ChainingFuture<Any?>).inputFuture = null
        }
        return
      }
      // Kind 11 makes sure warm-up initialization has run, marks the manager's first draw as done,
      // then detaches the draw listener and clears the tracker's pending views.
      11 -> {
        val manager = AdManager.instance()
        Warmer.ensureInitialized()
        manager.firstDrawDone.set(true)
        val listener = this.secondArg as DrawListener
        (listener.tracker as DrawTracker).drawn = true
        val view = listener.view
        // The listener removed is the one in firstArg, while the view and tracker come from the
        // listener in secondArg.
        view.viewTreeObserver.removeOnDrawListener(this.firstArg as DrawListener)
        (listener.tracker as DrawTracker).pendingViews.clear()
        return
      }
      // Kind 12 runs the request on this thread and reports a code with text: 1 with the body on
      // success, 4 when there is no response, 6 for status 400 or above (e.g. 404), 5 when there
      // is no body, and 7 when the call or the read throws; every failure code comes with an empty
      // string.
      12 -> {
        val request = this.secondArg as RequestBase
        val responseCallback = this.firstArg as ResponseCallback
        var stream: ByteArrayInputStream? = null
        var failureCode = 0
        try {
          request.cancelled = false
          val response = HttpEngine.current().executeCall(request)
          if (response == null) {
            failureCode = 4
          } else if (response.statusCode >= 400) {
            failureCode = 6
          } else {
            stream = response.body
          }
        } catch (e: Throwable) {
          DeviceUtils.closeStream(stream)
          responseCallback.onResult(7, "")
          return
        }
        if (failureCode != 0) {
          responseCallback.onResult(failureCode, "")
          return
        }
        if (stream == null) {
          DeviceUtils.closeStream(stream)
          responseCallback.onResult(5, "")
          return
        }
        val text = try {
          DeviceUtils.readStream(stream)
        } catch (e: Throwable) {
          DeviceUtils.closeStream(stream)
          responseCallback.onResult(7, "")
          return
        }
        // The stream is closed before the callback runs, on each path that read it.
        DeviceUtils.closeStream(stream)
        responseCallback.onResult(1, text)
        return
      }
      // Kind 13 is built by the third constructor and resumes a suspended coroutine with the
      // outcome of a finished ListenableFuture.
      13 -> {
        val continuation = this.secondArg as CancellableContinuation<Any?>
        val future = this.firstArg as ListenableFuture<Any?>
        // Cancellation is checked first because getUninterruptibly would throw
        // CancellationException for a cancelled future; otherwise the coroutine resumes with the
        // value or with the unwrapped cause.
        if (future.isCancelled()) {
          continuation.cancel(null)
        }
        else {
          try {
            val value = Uninterruptibles.getUninterruptibly(future)
            continuation.resumeWith(Result.success(value))
          } catch (e: ExecutionException) {
            continuation.resumeWith(Result.failure(e.cause!!))
          }
        }
        return
      }
      // Kind 14 turns off the pro-function auth flag on the map config. When the config uses the
      // pro function, it re-applies and reloads the custom style and passes the object referenced
      // by secondArg's X (null if cleared) to b5_2.a.
      14 -> {
        val mapDelegate = this.firstArg as IAMapDelegate?
        if (mapDelegate != null) {
          // getMapConfig is called twice; a null first result skips the whole branch.
          if (mapDelegate.getMapConfig() != null) {
            val config = mapDelegate.getMapConfig()
            config.setProFunctionAuthEnable(false)
            if (config.isUseProFunction()) {
              mapDelegate.setMapCustomEnable(config.isCustomStyleEnable(), true)
              mapDelegate.reloadMapCustomStyle()
              val reference = (this.secondArg as h0_2).X
              b5_2.a(
                (if (reference != null) reference.get()
                else null),
                g9_2.a(2131034396)
              )
            }
          }
        }
        return
      }
      // Kind 15 passes the bytes in firstArg, with o, to setTrafficStyleWithTextureData on
      // secondArg's e0; any failure is printed and ignored.
      15 -> {
        try {
          (this.secondArg as K4_2).e0.setTrafficStyleWithTextureData(
            (this.secondArg as K4_2).o,
            this.firstArg as ByteArray
          )
        } catch (exception: Throwable) {
          exception.printStackTrace()
        }
        return
      }
      // Kind 16 adds the route overlay to the overlay bundle for o, and skips this when e0 or the
      // bundle is null.
      16 -> {
        val engine = (this.secondArg as K4_2).e0
        if (engine != null) {
          val mapCode = (this.secondArg as K4_2).o
          val bundle = engine.getOverlayBundle(mapCode)
          if (bundle != null) {
            val overlay = this.firstArg as RouteOverlayInner
            bundle.addOverlay(overlay)
          }
        }
        return
      }
      // Kind 17 removes the overlay from the bundle for o; unlike kind 16 it has no null checks or
      // catch, so a failure leaves run.
      17 -> {
        (this.secondArg as K4_2).e0.getOverlayBundle((this.secondArg as K4_2).o).removeOverlay(this.firstArg as BaseMapOverlay<*, *>)
        return
      }
      // Kind 18 sends the event's x and y to e0 as a single-tap gesture; failures are printed.
      18 -> {
        val event = this.firstArg as MotionEvent
        try {
          val x = event.x
          val y = event.y
          (this.secondArg as K4_2).e0.addGestureSingleTapMessage(x, y)
        } catch (exception: Throwable) {
          exception.printStackTrace()
        }
        return
      }
      // Kind 19: the catch covers only the setter, so the view in firstArg is hidden even if
      // setting the info throws, and a null u skips the setter.
      19 -> {
        val host = this.secondArg as K4_2
        // The indoor info is applied and the view hidden only while q is false.
        if (!host.q) {
          try {
            val info = host.u
            if (info != null) {
              host.setIndoorBuildingInfo(info)
            }
          } catch (e: Throwable) {
            e.printStackTrace()
          }
          (this.firstArg as c5_2).setVisibility(View.GONE)
        }
        return
      }
      // Kind 20 loads the floor names into the loader and selects the active floor, counted from
      // the end of the list and offset by h0. For example, with 5 names, h0 of 1 and the floor at
      // index 1: maxIndex is 3, delta is 2, and j0 is 3.
      20 -> {
        val holder = this.secondArg as H4_2
        val loader = this.firstArg as L5_2
        try {
          loader.b(holder.a.u.floor_names)
          val currentFloor = holder.a.u.activeFloorName
          if (!(loader.b0 == null || loader.b0.size == 0)) {
            val idx = loader.b0.indexOf(currentFloor)
            val maxIndex = (loader.b0.size - loader.h0) - 1
            val delta = maxIndex - idx
            loader.j0 = delta + loader.h0
            loader.post(v4_2(delta, 1, loader))
          }
          // The loader is made visible whether or not any floor names were found.
          val visible = loader.visibility == View.VISIBLE
          if (!visible) {
            loader.setVisibility(View.VISIBLE)
          }
        } catch (e: Throwable) {
          e.printStackTrace()
        }
        return
      }
      // Kind 21 builds a message from d with arg1 set to 10 and obj set to a; what is 2200 when h
      // is set, otherwise a(info), and any failure is logged with q5_2.o.
      21 -> {
        val service = this.secondArg as h8
        try {
          val msg = service.d.obtainMessage()
          msg.arg1 = 10
          msg.obj = service.a
          val info = this.firstArg as UploadInfo
          msg.what = if (service.h) 2200 else service.a(info)
          service.d.sendMessage(msg)
        } catch (t: Throwable) {
          q5_2.o("NearbySearch", "uploadNearbyInfoAsyn", t)
        }
        return
      }
      // Kind 22 stores the report result in the static lastResult. On any failure it stores a
      // result with success false and the stack trace appended to resultCode, so lastResult is set
      // on every path.
      22 -> {
        try {
          MessageReply.lastResult = ((this.secondArg as MessageReply).service as DataReportService).reportData(this.firstArg as DataReportRequest)
        } catch (e: Throwable) {
          val result = DataReportResult()
          MessageReply.lastResult = result
          result.success = false
          val sw = StringWriter()
          val pw = PrintWriter(sw)
          e.printStackTrace(pw)
          result.resultCode = "static data rpc upload error, " + sw.toString()
        }
        return
      }
      // Kind 23 repeats kind 12's request flow and codes but reports through the Logger in
      // firstArg, so the two branches must change together.
      23 -> {
        val req = this.secondArg as RequestBase
        val reportCallback = this.firstArg as Logger
        var body: ByteArrayInputStream? = null
        var failureCode = 0
        try {
          req.cancelled = false
          val resp = HttpEngine.current().executeCall(req)
          if (resp == null) {
            failureCode = 4
          } else if (resp.statusCode >= 400) {
            failureCode = 6
          } else {
            body = resp.body
          }
        } catch (e: Throwable) {
          DeviceUtils.closeStream(body)
          reportCallback.report(7, "")
          return
        }
        if (failureCode != 0) {
          reportCallback.report(failureCode, "")
        } else if (body == null) {
          DeviceUtils.closeStream(body)
          reportCallback.report(5, "")
        } else {
          val respBody = try {
            DeviceUtils.readStream(body)
          } catch (e: Throwable) {
            DeviceUtils.closeStream(body)
            reportCallback.report(7, "")
            return
          }
          DeviceUtils.closeStream(body)
          reportCallback.report(1, respBody)
        }
        return
      }
      // Kind 24 sets the location in firstArg as lastLocation on the session locator, if the
      // session state has one.
      24 -> {
        val context = this.secondArg as ScanContext
        val flpLocation = this.firstArg as f6_2
        val activeSession = context.session
        val locator = activeSession.state.locator
        if (locator != null) {
          locator.lastLocation = flpLocation
        }
        return
      }
      // Kind 25 publishes the config item as the shared holder's pending value and replaces any
      // earlier one.
      25 -> {
        val configitem = this.firstArg as w6_2
        ConfigHolder.shared.pending = configitem
        return
      }
      // Kind 26 uploads the items one at a time and blocks this thread for each; the first item's
      // ossConfig is used for all of them, so an empty list throws before any upload.
      26 -> {
        val ossCfg = (this.firstArg as ArrayList<UploadItem>)[0].ossConfig
        val monitor = Object()
        val info = HashMap<String, Any?>()
        var successCount = 0
        for (item in this.firstArg as ArrayList<UploadItem>) {
          val byteData = item.fileContent
          val fileName = item.fileName
          // The map is reset per item, and the callback fills it in.
          info.clear()
          val uploadRequest = HashMap<String, Any?>()
          uploadRequest.put("fileName", fileName)
          uploadRequest.put("fileContent", byteData)
          uploadRequest.put("ossConfig", ossCfg)
          uploadRequest.put("callback", UploadCallback(info, monitor))
          val callback = uploadRequest.get("callback") as APICallback
          MultiChannelHandler.getInstance()!!.tryHandleMessage(uploadRequest, callback)
          // Waits up to 20 s for the callback to fill in the result.
          synchronized(monitor) {
            // Checking size under the lock lets a result that is already in skip the wait. After
            // 20 s with no result, or on interruption, result is not a Boolean, so the item counts
            // as failed and the error message is null.
            if (info.size == 0) {
              try {
                monitor.wait(20000L)
              }
              catch (ie: Throwable) { }
            }
          }
          val success = if (info.get("result") is Boolean)  run {
                      (info.get("result") as Boolean)
          } else  run {
                      false
          }
          if (success) {
            successCount++
            (this.secondArg as UploadListener).onUploadSuccess(item.bucket, item.key, item.fileName)
          }
          else {
            (this.secondArg as UploadListener).onUploadError(item.bucket, item.key, item.fileName, info.get("msg") as String?)
          }
        }
        // onFinish gets the item count, the success count and the shared bucket name; for example,
        // three items with one timeout give 3 and 2.
        val totalCount: Int = (this.firstArg as ArrayList<UploadItem>).size
        val listener = this.secondArg as UploadListener
        val bucketName = ossCfg.BucketName
        listener.onFinish(totalCount, successCount, bucketName, null)
        return
      }
      // Kind 27 stores secondArg as the saved state on the callbacks object.
      27 -> {
        val callbacks = this.firstArg as ActivityCallbacks
        callbacks.savedState = this.secondArg
        return
      }
      // Kind 28 unregisters the lifecycle callbacks in secondArg from the application.
      28 -> {
        (this.firstArg as Application).unregisterActivityLifecycleCallbacks(this.secondArg as ActivityCallbacks)
        return
      }
      else -> {
        // Any other kind stops the activity in firstArg through a reflected method. It prefers
        // performStopMethod with a reason string and falls back to the three-argument
        // performStopFallback.
        val activity = this.firstArg
        val resultData = this.secondArg
        try {
          val method = RecreatorMethods.performStopMethod
          if (method != null) {
            method.invoke(activity, resultData, false, "AppCompat recreation")
          } else {
            RecreatorMethods.performStopFallback.invoke(activity, resultData, false)
          }
        } catch (e: RuntimeException) {
          // Only a plain RuntimeException whose message starts with Unable to stop is rethrown;
          // subclasses and other messages are swallowed, and any other Throwable is logged.
          if (e.javaClass == RuntimeException::class.java && e.message != null && e.message!!.startsWith("Unable to stop")) {
            throw e
          }
        } catch (t: Throwable) {
          Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t)
        }
        return
      }
    }
  }

  /**
   * Only kind 0 gets a custom form: the simple class name and the callback joined by a comma;
   * every other kind uses the default.
   */
  override fun toString(): String {
    when (this.taskKind) {
      0 -> {
        return DispatchRunnable::class.java.simpleName + "," + (this.secondArg as CompletionCallback<*>?)
      }
      else -> {
      }
    }
    return super.toString()
  }

  constructor(taskKind: Int, first: Any?, second: Any?) {
    this.taskKind = taskKind
    this.firstArg = first
    this.secondArg = second
  }

  /**
   * Takes the same three values in another order; flag is neither stored nor read.
   */
  constructor(second: Any?, taskKind: Int, first: Any?, flag: Boolean) {
    this.taskKind = taskKind
    this.secondArg = second
    this.firstArg = first
  }

  /**
   * Fixes the kind at 13 so run passes the future's outcome to the coroutine.
   */
  constructor(future: ListenableFuture<*>, continuation: CancellableContinuation<*>) {
    this.taskKind = 13
    this.firstArg = future
    this.secondArg = continuation
  }
}

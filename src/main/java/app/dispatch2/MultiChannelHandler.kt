/*
 * One class takes on many unrelated roles: camera image reader wrapper, zoom control, request and
 * message dispatch, audio buffer filling, notification building, flow operators and log upload.
 * Each constructor sets kind and stores its inputs in the untyped slots primary and secondary.
 * Each method then casts those slots back to the types its matching constructor stored, so a
 * method works only on an instance built by that constructor and otherwise fails with a cast
 * error. Only collect and toString branch on kind itself. Some methods also rewrite the slots:
 * wrapImage consumes the pending tag, updateNotification stores the builder again, and clear
 * empties both.
 */
package app.dispatch2

import app.actions.DeliveryTask
import app.adapters.MethodCallAdapter
import app.adapters.PendingTag
import app.atomic.AtomicValue
import app.audio.AudioContextConfig
import app.audio.PluginRef
import app.audio.pool.PoolLoadListener
import app.audio.pool.SoundPoolHolder
import app.audio.source.AudioSourceSession
import app.audio.source.AudioStreamException
import app.audio.source.AudioStreamReader
import app.bridge.RequestBase
import app.camera.core.ImageAvailableListener
import app.camera.core.ImageSource
import app.camera.core.TagMap
import app.camera.core.TaskRunnable
import app.camera.graph.CameraGraphConfig
import app.camera.graph.CameraGraphId
import app.camera.image.CameraImage
import app.camera.image.SettableImage
import app.camera.info.CaptureResultImageInfo
import logging.Logger as CameraLog
import app.camera.pipe.CameraProperties
import app.camera.pipe.CaptureSessionStub
import app.camera.pipe.RequestControl
import app.camera.request.PendingRequest
import app.camera.zoom.ZoomCompat
import app.common.CommonUtils
import app.config.ConfigGeneration
import app.core.ReplyChannel
import app.dispatch.MessageReply
import app.encoder.InputBuffer
import app.encoder.InputBufferProvider
import app.engine.MessengerHost
import app.flow.collectors.DropWhileCollector
import app.flow.ops.FlowTransform
import app.flow.transform.TransformingCollector
import app.futures.ResultCallback
import app.holders.CallbackBridge
import app.location.scan.NlContext
import app.media.event.MediaEvent
import app.media.listener.MediaEventListener
import app.messaging.BinaryMessageListener
import app.messaging.ChannelEndpoint
import app.messaging.EventStreamSink
import app.messaging.JsonCodec
import app.messaging.MessageCodec
import app.messaging.MessageHandler
import app.messaging.ReplyListener
import app.messaging.reply.BinaryReply
import app.notification.NotificationBuilder
import app.notification.NotificationOptions
import app.notification.NotificationPoster
import app.posting.PostedTask
import app.reader.HttpDnsConfig
import app.settings.ConfigurationQueue
import app.shared.MapGestureController
import app.shared.TaggedCaptureResult
import app.tasks.ProductDetails
import app.text.StringUtils
import app.upload.LogUploader
import app.util.AppUtils
import app.video.VideoErrorEvent
import app.video.VideoEvent
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.autonavi.base.ae.gmap.gesture.EAMapPlatformGestureInfo
import com.dtf.face.network.APICallback
import com.google.common.base.Preconditions
import facadeverify.VerifyCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import java.io.File
import java.nio.Buffer
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.ArrayMap
import android.util.Log
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.Surface
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MultiChannelHandler : DispatchAdapter, ImageSource, BinaryMessageListener, ReplyListener, Flow<Any?>,
    ResultCallback, VerifyCallback, ZoomCompat {
    // Selects which of the merged behaviours this instance provides
    @JvmField
    val kind: Int
    /**
     * First untyped slot. Its runtime type is fixed by whichever constructor ran, and the methods
     * read it back through casts.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second untyped slot, used the same way. For some roles it holds state that methods replace
     * or consume, such as the pending tag or the event queue.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Both getters return the slots unchanged. They match the JSON-string constructor, which
     * stores the parsed object first and the product list second.
     */
    val json: Any? get() = primary
    val products: Any? get() = secondary

    /**
     * Stores both values without checks, so the caller must pick a kind and pass values of the
     * types that role's methods cast to.
     */
    constructor(type: Int, first: Any?, second: Any?) {
        kind = type
        primary = first
        secondary = second
    }

    /**
     * mode is ignored and both slots stay null; getInstance creates its shared instance in this
     * state.
     */
    constructor(type: Int, mode: Boolean) {
        kind = type
    }

    /**
     * The argument order is swapped on storage: res goes to primary and mgr to secondary. flag is
     * ignored.
     */
    constructor(mgr: Any?, type: Int, res: Any?, flag: Boolean) {
        kind = type
        primary = res
        secondary = mgr
    }

    /**
     * primary holds the timestamp history that trackActivity keeps to at most three entries, and
     * secondary holds the context it updates.
     */
    constructor(ctx: NlContext?) {
        kind = 12
        secondary = ctx
        primary = LinkedList<Long>()
    }

    /**
     * Pairs the controller in secondary with a fresh gesture info object in primary.
     */
    constructor(controller: MapGestureController?) {
        kind = 14
        secondary = controller
        primary = EAMapPlatformGestureInfo()
    }

    constructor(handler: Handler?, listener: MediaEventListener?) {
        kind = 4
        // The handler is null-checked only when a listener is given. Without a listener primary
        // stays null, so postOnHandler drops every event.
        primary = if (listener != null) Preconditions.checkNotNull(handler) else null
        secondary = listener
    }

    constructor(type: Int) {
        kind = type
        // Type 19 gets an empty event queue for flushEvents. Type 28 gets a session stub plus an
        // atomic holding an empty callback list for the notify methods. Every other type gets an
        // empty set and an empty map.
        if (type == 19) {
            secondary = ArrayList<Any>()
        } else if (type == 28) {
            primary = CaptureSessionStub()
            secondary = CommonUtils.atomicOf(emptyList<Any>())
        } else {
            val cacheBlocklist = emptySet<Any>()
            val cameraCacheBlocklist = emptyMap<Any, Any>()
            primary = cacheBlocklist
            secondary = cameraCacheBlocklist
        }
    }

    constructor(reader: HttpDnsConfig?) {
        kind = 6
        primary = reader
    }

    constructor(messenger: MessengerHost?) {
        kind = 8
        // The adapter is given this instance, so calls arriving on the channel are routed back
        // here.
        val handler = MethodCallAdapter(this, 15)
        // The channel encodes its method calls with the JSON codec.
        val channel = ChannelEndpoint(messenger, "flutter/localization", JsonCodec.INSTANCE, null)
        primary = channel
        channel.setCallHandler(handler)
    }

    constructor(config: CameraGraphConfig, cameraGraphId: CameraGraphId) {
        kind = 2
        primary = config
        secondary = cameraGraphId
    }

    constructor(flow: Flow<*>?, predicate: Function2<*, *, *>?) {
        kind = 27
        primary = flow
        secondary = predicate
    }

    /**
     * The range feeds getMinZoom and getMaxZoom. The properties feed getActiveArraySize and the
     * settings-override check in withZoomRatio.
     */
    constructor(cameraProperties: CameraProperties, range: Range<*>) {
        kind = 24
        primary = cameraProperties
        secondary = range
    }

    constructor(ref: PluginRef) {
        kind = 11
        primary = ref
        // The map caches one SoundPool holder per distinct attribute set and is filled by
        // getOrCreateSoundPool.
        secondary = HashMap<AudioAttributes, SoundPoolHolder>()
    }

    constructor(context: Context, options: NotificationOptions) {
        kind = 29
        primary = context
        // The builder is created once with high priority. The updateNotification call below then
        // fills in title, text, icon and intent without posting, because notify is false.
        val builder = NotificationBuilder(context, "geolocator_channel_01")
        builder.priority = Notification.PRIORITY_HIGH
        secondary = builder
        updateNotification(options, false)
    }

    /**
     * The image-source methods all forward to the reader that the HttpDnsConfig constructor stored
     * in primary.
     */
    override fun getMaxImages(): Int = (primary as HttpDnsConfig).getMaxImages()
    /**
     * Zoom bounds come from the range in secondary: a range of 1 to 10 gives a min zoom of 1.0 and
     * a max zoom of 10.0.
     */
    override fun getMaxZoom(): Float = ((secondary as Range<*>).upper as Number).toFloat()
    override fun getMinZoom(): Float = ((secondary as Range<*>).lower as Number).toFloat()
    override fun getImageFormat(): Int = (primary as HttpDnsConfig).getImageFormat()
    override fun getActiveArraySize(): Rect {
        val metadata = (primary as CameraProperties).metadata
        // The non-null assertion throws if the camera metadata has no active array size.
        return metadata.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
    }
    override fun getWidth(): Int = (primary as HttpDnsConfig).getWidth()
    override fun getHeight(): Int = (primary as HttpDnsConfig).getHeight()
    override fun getSurface(): Surface? = (primary as HttpDnsConfig).getSurface()

    override fun close() {
        (primary as HttpDnsConfig).close()
    }

    override fun clearImageListener() {
        (primary as HttpDnsConfig).clearImageListener()
    }

    /**
     * Records the current time in a sliding window of three. When all three calls fall within the
     * last minute, it sets a decelerate deadline on the context and reports events.
     */
    fun trackActivity() {
        val history = primary as LinkedList<Long>
        // The oldest entry is dropped before the new one is added, so the list never holds more
        // than three entries.
        if (history.size == 3) {
            history.removeFirst()
        }
        val now = SystemClock.elapsedRealtime()
        history.add(now)
        // Fewer than three calls recorded so far means there is nothing to check yet.
        if (history.size != 3) return

        // For example, calls at 0 s, 20 s and 50 s pass, since each is at most 60 s old at 50 s. A
        // first call at -15 s would be 65 s old and ends the check.
        for (t in history) {
            val diffInMs = now - t
            if (diffInMs > 60L * 1000) {
                return // not active enough to start deceleration
            }
        }

        val ctx = secondary as NlContext
        // 2 * 5 * 1000 is 10000 ms, so the deadline is ten seconds after now on the
        // elapsed-realtime clock.
        ctx.activeDecelerateUntil = now + 2 * 5 * 1000
        AppUtils.logInfo("nlmgr", "enter active decelerate：" + ctx.activeDecelerateUntil)

        // Event 100092 is reported on every entry; 100097 is reported only when the scan mode is
        // 0.
        ctx.reportEvent(100092)
        if ((secondary as NlContext).scanMode == 0) {
            (secondary as NlContext).reportEvent(100097)
        }
    }

    /**
     * Sends success, the random value from secondary, code and status through the request in
     * primary. A JSONException means nothing is sent.
     */
    fun sendResult(success: Boolean, code: JSONObject?, status: String?) {
        try {
            (primary as RequestBase).send(
                JSONObject().put("success", success).put("random", secondary as String?).put("code", code).put(
                    "status",
                    status
                )
            )
        } catch (e: JSONException) {
        }
    }

    /**
     * True once secondary holds any Boolean, false included. If secondary holds another type, the
     * cast throws.
     */
    fun hasValue(): Boolean = (secondary as Boolean?) != null

    fun clear() {
        primary = null
        secondary = null
    }

    /**
     * Posts the event to the stored handler as a task, so listener delivery happens on that
     * handler's thread.
     */
    fun postOnHandler(event: MediaEvent?) {
        val handler = primary as Handler?
        if (handler != null) {
            handler.post(PostedTask(12, this, event))
        }
    }

    fun notifyClosed(cameraId: String) {
        // Calls onClosed on each registered callback and passes the stub session from primary as
        // the session.
        for (callback in (secondary as AtomicValue).get() as List<CameraCaptureSession.StateCallback>) {
            callback.onClosed(primary as CaptureSessionStub)
        }
    }

    fun notifyConfigureFailed(cameraId: String) {
        // Same loop as notifyClosed, reporting a configure failure to each callback.
        for (callback in (secondary as AtomicValue).get() as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigureFailed(primary as CaptureSessionStub)
        }
    }

    fun notifyConfigured(cameraId: String) {
        // Same loop, reporting successful configuration to each callback.
        for (callback in (secondary as AtomicValue).get() as List<CameraCaptureSession.StateCallback>) {
            callback.onConfigured(primary as CaptureSessionStub)
        }
    }

    fun updateNotification(options: NotificationOptions, notify: Boolean) {
        val context = primary as Context
        val icon = options.icon
        val name = icon.name
        val defType = icon.defType
        // getIdentifier returns 0 when no resource matches the name and type. In that case the
        // launcher mipmap is used as the icon.
        var identifier = context.resources.getIdentifier(name, defType, context.packageName)
        if (identifier == 0) {
            identifier = context.resources.getIdentifier("ic_launcher", "mipmap", context.packageName)
        }
        val builder = secondary as NotificationBuilder
        builder.contentTitle = NotificationBuilder.limitLength(options.title)
        builder.notification.icon = identifier
        builder.contentText = NotificationBuilder.limitLength(options.text)
        // The launch intent opens the app and reuses its task. With no launchable activity, the
        // notification gets no content intent.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val contentIntent: PendingIntent?
        if (launchIntent != null) {
            launchIntent.setPackage(null)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
            // extras. FLAG_IMMUTABLE keeps receivers from altering it.
            contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            contentIntent = null
        }
        builder.contentIntent = contentIntent
        // The ongoing flag is set or cleared on every call to match the options.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, options.ongoing)
        secondary = builder
        val color = options.color
        // A null color leaves any color set by an earlier call on the builder.
        if (color != null) {
            builder.color = color
            secondary = builder
        }
        if (notify) {
            // Posting with the fixed id 75415 and a null tag makes each call replace the earlier
            // notification rather than add another.
            NotificationPoster(context).notify(null, 75415, (secondary as NotificationBuilder).build())
        }
    }

    /**
     * Unlike the other dispatch methods, the reply in secondary has priority here and yields true.
     * Otherwise the adapter in primary gets the request, but false is returned whatever the
     * adapter does.
     */
    override fun handleRequest(req: Map<*, *>?, cb: APICallback?): Boolean {
        val reply = secondary as MessageReply?
        if (reply != null) {
            reply.handleRequest(req, cb)
            return true
        }
        val adapter = primary as DispatchAdapter?
        adapter?.handleRequest(req, cb)
        return false
    }

    /**
     * The adapter goes first. If it declines or is absent, a present reply takes the message, and
     * true is returned without checking the reply's own result.
     */
    override fun handleMessage(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean {
        val adapter = primary as DispatchAdapter?
        if (adapter != null && adapter.handleMessage(map, apiCallback)) {
            return true
        }
        val reply = secondary as MessageReply?
        if (reply != null) {
            reply.handleMessage(map, apiCallback)
            return true
        }
        return false
    }

    /**
     * Same order and rule as handleMessage: a present reply always counts as handled.
     */
    override fun tryHandleFailure(map: Map<*, *>?, apiCallback: APICallback?): Boolean {
        val adapter = primary as DispatchAdapter?
        if (adapter != null && adapter.tryHandleFailure(map, apiCallback)) {
            return true
        }
        val reply = secondary as MessageReply?
        if (reply != null) {
            reply.tryHandleFailure(map, apiCallback)
            return true
        }
        return false
    }

    /**
     * Here both results count, so true means the adapter or the reply actually reported handling.
     */
    override fun tryHandleMessage(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean {
        val adapter = primary as DispatchAdapter?
        if (adapter != null && adapter.tryHandleMessage(map, apiCallback)) {
            return true
        }
        val reply = secondary as MessageReply?
        if (reply != null && reply.tryHandleMessage(map, apiCallback)) {
            return true
        }
        return false
    }

    /**
     * Same rule as tryHandleMessage: true only when one of the two reports handling.
     */
    override fun tryHandleEvent(map: Map<*, *>?, apiCallback: APICallback?): Boolean {
        val adapter = primary as DispatchAdapter?
        if (adapter != null && adapter.tryHandleEvent(map, apiCallback)) {
            return true
        }
        val reply = secondary as MessageReply?
        if (reply != null && reply.tryHandleEvent(map, apiCallback)) {
            return true
        }
        return false
    }

    /**
     * The reply's result is ignored, so only the adapter can make this return true.
     */
    override fun tryHandleCallback(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean {
        val adapter = primary as DispatchAdapter?
        if (adapter != null && adapter.tryHandleCallback(map, apiCallback)) {
            return true
        }
        val reply = secondary as MessageReply?
        reply?.tryHandleCallback(map, apiCallback)
        return false
    }

    /**
     * Both handlers receive the result, adapter first, with no short-circuit between them.
     */
    override fun dispatchResult(context: Context?, map: HashMap<*, *>?) {
        val adapter = primary as DispatchAdapter?
        adapter?.dispatchResult(context, map)
        val reply = secondary as MessageReply?
        reply?.dispatchResult(context, map)
    }

    /**
     * Removes the generation in primary from the queue in secondary. An error is logged whenever
     * entries remain afterwards.
     */
    override fun removeConfigGeneration(param: Any?) {
        val configurationQueue = secondary as ConfigurationQueue
        val queue = configurationQueue.queue
        val generation = primary as ConfigGeneration
        queue.remove(generation)
        if (!queue.isEmpty()) {
            Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + generation.generation)
        }
    }

    /**
     * The listener is wrapped in a task that carries this instance, so the reader's callbacks
     * reach the listener through it. The executor is passed on unchanged.
     */
    override fun setImageListener(listener: ImageAvailableListener?, mode: Executor?) {
        (primary as HttpDnsConfig).setImageListener(DeliveryTask(5, this, listener), mode)
    }

    // Re-tags the image with the pending tag, if any, and consumes that tag
    fun wrapImage(image: CameraImage?): SettableImage? {
        if (image == null) {
            return null
        }
        val tags: TagMap
        // Only the first value of the pending tag is used, stored under the tag's key.
        if (secondary as PendingTag? == null) {
            tags = TagMap.EMPTY
        } else {
            val pending = secondary as PendingTag
            val pair = Pair(pending.key, pending.values[0])
            val map = ArrayMap<String, Any?>()
            map[pair.first] = pair.second
            tags = TagMap(map)
        }
        // secondary is cleared after every wrap, tagged or not, so a tag applies only to the next
        // image acquired.
        secondary = null
        // The new image keeps the original's size and capture result, but its image info now
        // carries the tag map.
        return SettableImage(
            image,
            Size(image.getWidth(), image.getHeight()),
            CaptureResultImageInfo(TaggedCaptureResult(null, image.getImageInfo().getCaptureResult(), tags))
        )
    }

    /**
     * Creates a SoundPool with up to 32 streams only when none is cached for equal attributes.
     * Later calls with equal attributes reuse the cached holder.
     */
    fun getOrCreateSoundPool(audioContext: AudioContextConfig) {
        val attrs = audioContext.buildAttributes()
        val map = secondary as HashMap<AudioAttributes, SoundPoolHolder>
        if (!map.containsKey(attrs)) {
            val soundPool = SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(32).build()
            (primary as PluginRef).handleLog("Create SoundPool with $attrs")
            val holder = SoundPoolHolder(soundPool)
            // The load listener gets this instance and the holder, which ties each load completion
            // to its own pool.
            soundPool.setOnLoadCompleteListener(PoolLoadListener(this, holder))
            map[attrs] = holder
        }
    }

    /**
     * Sends queued video events to the event sink in queue order, then empties the queue. Without
     * a reply in primary, the queue is kept for a later flush.
     */
    fun flushEvents() {
        val list = secondary as ArrayList<Any>
        if (primary as MessageReply? == null) {
            return
        }
        val size = list.size
        var i = 0
        while (i < size) {
            val e = list[i]
            i++
            if (e is VideoErrorEvent) {
                val handler = primary as MessageReply
                val message = e.message
                (handler.sink as EventStreamSink).error("VideoError", message, null)
                continue
            }
            val handler = primary as MessageReply
            (handler.sink as EventStreamSink).success(e as VideoEvent)
        }
        list.clear()
    }

    /**
     * Strips the zoom ratio key from the request, plus the settings-override key on API 34 and
     * later. These are the keys withZoomRatio sets.
     */
    override fun applyControls(requestControl: RequestControl): PendingRequest {
        val supportedRequestKeys: MutableList<CaptureRequest.Key<*>> = mutableListOf(CaptureRequest.CONTROL_ZOOM_RATIO
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            supportedRequestKeys.add(CaptureRequest.CONTROL_SETTINGS_OVERRIDE)
        }
        return requestControl.removeParameters(supportedRequestKeys)
    }

    override fun withZoomRatio(ratio: Float, requestControl: RequestControl): PendingRequest {
        val minZoom = getMinZoom()
        // require throws IllegalArgumentException for a ratio outside the range. With a range of 1
        // to 10, 0.5 fails and 2.0 passes.
        require(ratio <= getMaxZoom() && minZoom <= ratio)
        val options = mutableMapOf<CaptureRequest.Key<*>, Any>(CaptureRequest.CONTROL_ZOOM_RATIO to ratio)
        val sdk = Build.VERSION.SDK_INT
        // On API 34 and later, the zoom settings override is added too, but only when the camera
        // lists it among its available overrides.
        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val metadata = (primary as CameraProperties).metadata
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val overrides = metadata
                    .get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES)
                overrides?.let {
                    if (it.contains(CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM)) {
                        options[CaptureRequest.CONTROL_SETTINGS_OVERRIDE] = CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM
                    }
                }
            }
        }
        // Merges the zoom options into the request.
        return RequestControl.updateParameters(requestControl, options)
    }

    /**
     * Both acquire methods pass the reader's image through wrapImage, so a pending tag lands on
     * whichever image is acquired first.
     */
    override fun acquireNextImage(): CameraImage? = wrapImage((primary as HttpDnsConfig).acquireNextImage())
    override fun acquireLatestImage(): CameraImage? = wrapImage((primary as HttpDnsConfig).acquireLatestImage())

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kind 17 wraps the downstream collector with the transform from secondary. Every other
        // kind, 27 included, applies a drop-while collector using the predicate from secondary.
        when (kind) {
            17 -> (primary as Flow<Any?>).collect(TransformingCollector(collector, secondary as FlowTransform, 0))
            else -> {
                // A new flag object is made on every collect call, so separate collections share
                // no state.
                val matched = Ref.BooleanRef()
                (primary as Flow<Any?>).collect(DropWhileCollector(matched, collector, secondary as Function2<*, *, *>))
            }
        }
    }

    @Throws(JSONException::class)
    constructor(config: String?) {
        kind = 26
        // The whole string must parse as a JSON object, or the constructor throws JSONException.
        primary = JSONObject(config)
        val products: JSONArray? = (primary as JSONObject).optJSONArray("products")
        val productDetailsList = ArrayList<ProductDetails>()
        // A missing products array gives an empty list, and entries that are not objects are
        // skipped. For example, [{…}, 5, {…}] yields two details.
        if (products != null) {
            for (i in 0 until products.length()) {
                val product = products.optJSONObject(i)
                if (product != null) {
                    productDetailsList.add(ProductDetails(product))
                }
            }
        }
        secondary = productDetailsList
    }

    /**
     * Decodes the bytes with the codec of the reply channel in secondary and hands the message to
     * the handler in primary. The binary reply is wrapped in a bridge for the handler's answer.
     */
    override fun sendBinaryMessage(arg: ByteBuffer?, callback: BinaryReply) {
        val reply: ReplyChannel = secondary as ReplyChannel
        try {
            (primary as MessageHandler).onMessage(
                (reply.codec as MessageCodec).decodeMessage(arg),
                CallbackBridge(this, 10, callback, false)
            )
        } catch (exception: RuntimeException) {
            // A RuntimeException from decoding or handling is logged under the channel name and
            // answered with a null reply, so the caller still gets an answer.
            Log.e("BasicMessageChannel#" + reply.name, "Failed to handle message", exception)
            callback.reply(null)
        }
    }

    /**
     * Fills one encoder input buffer from the session's audio. It reads from the silent or the
     * real stream, zeroes the data when muted, samples amplitude and submits the buffer, then asks
     * for the next one.
     */
    override fun onSuccess(param: Any?) {
        val inputBuffer = param as InputBuffer
        val session = secondary as AudioSourceSession
        val sending = session.sendingAudio
        val silentStream = session.silentStream
        var reader: AudioStreamReader = silentStream
        val audioStream = session.audioStream
        // If sending has stopped, or the buffer came from a provider other than the current one,
        // the buffer is cancelled at the end instead of filled.
        if (sending && session.bufferProvider === primary as InputBufferProvider?) {
            // While retrying, a restart of the real stream is tried at most once per retry
            // interval. On failure the retry clock restarts.
            if (session.retrying) {
                Preconditions.checkState(session.retryStartTimeNs > 0L, null)
                // For example, with a 1 s interval, a callback 0.4 s after the retry start skips
                // the attempt and one at 1.2 s tries again.
                if (System.nanoTime() - session.retryStartTimeNs >= session.retryIntervalNs) {
                    Preconditions.checkState(session.retrying, null)
                    try {
                        audioStream.start()
                        CameraLog.debug("AudioSource", "Retry start AudioStream succeed")
                        // Once the real stream starts, the silent one is stopped and marked not
                        // started, and retrying ends.
                        silentStream.stop()
                        silentStream.started.set(false)
                        session.retrying = false
                    } catch (e: AudioStreamException) {
                        CameraLog.warn("AudioSource", "Retry start AudioStream failed", e)
                        session.retryStartTimeNs = System.nanoTime()
                    }
                }
            }
            // Reading stays on the silent stream for as long as retrying is true.
            if (!session.retrying) {
                reader = audioStream
            }
            // A buffer that was already submitted or cancelled must not be written, so this
            // throws.
            if (inputBuffer.terminated.get()) {
                throw IllegalStateException("The buffer is submitted or canceled.")
            }
            val byteBuffer = inputBuffer.byteBuffer
            val packet = reader.read(byteBuffer)
            val readBytes = packet.sizeInBytes
            val timestampNs = packet.timestampNs
            if (readBytes > 0) {
                // Muting overwrites the bytes just read with zeros and keeps the read size. The
                // zero array is replaced only when a larger read arrives.
                if (session.muted) {
                    val zeroBytes = session.zeroBytes
                    if (zeroBytes == null || zeroBytes.size < readBytes) {
                        session.zeroBytes = ByteArray(readBytes)
                    }
                    val position = byteBuffer.position()
                    byteBuffer.put(session.zeroBytes!!, 0, readBytes)
                    (byteBuffer as Buffer).limit(byteBuffer.position()).position(position)
                }
                val executor = session.callbackExecutor
                // Amplitude is sampled only when a callback executor exists and the packet
                // timestamp is at least 200 ns past the last sample.
                if (executor != null && timestampNs - session.amplitudeTimestampNs >= 200L) {
                    session.amplitudeTimestampNs = timestampNs
                    val audioCallback = session.audioCallback
                    // Format 2 is read as 16-bit samples, and the peak over 32767 maps full scale
                    // to 1.0. A peak of 16384 gives about 0.5.
                    if (session.audioFormat == 2) {
                        val samples = byteBuffer.asShortBuffer()
                        var peak = 0.0
                        while (samples.hasRemaining()) {
                            peak = Math.max(peak, Math.abs(samples.get().toInt()).toDouble())
                        }
                        session.amplitude = peak / 32767.0
                        if (audioCallback != null) {
                            executor.execute(TaskRunnable(29, session, audioCallback))
                        }
                    }
                }
                (byteBuffer as Buffer).limit(byteBuffer.position() + readBytes)
                // The presentation time is the packet's nanosecond timestamp converted to
                // microseconds.
                inputBuffer.setPresentationTimeUs(TimeUnit.NANOSECONDS.toMicros(timestampNs))
                inputBuffer.submit()
            } else {
                // A read of zero or fewer bytes cancels the buffer instead of submitting it.
                CameraLog.warn("AudioSource", "Unable to read data from AudioStream.")
                inputBuffer.cancel()
            }
            // The next buffer is requested whether this one was submitted or cancelled, which
            // keeps the read loop going.
            session.sendNextAudio()
            return
        }
        inputBuffer.cancel()
    }

    override fun onFailure(param: Throwable?) {
        val session = secondary as AudioSourceSession
        // Only failures for the current provider are handled. An IllegalStateException is logged
        // but not reported; other errors go to the audio callback on its executor.
        if (session.bufferProvider === primary as InputBufferProvider?) {
            CameraLog.debug("AudioSource", "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state.")
            if (param !is IllegalStateException) {
                val executor = session.callbackExecutor
                val audioCallback = session.audioCallback
                if (executor != null && audioCallback != null) {
                    executor.execute(TaskRunnable(26, audioCallback, param))
                }
            }
        }
    }

    /**
     * Forwards the error code as a string along with the message to the callback in primary. param
     * is not passed on.
     */
    override fun onError(arg1: Int, arg2: String?, param: Any?) {
        val listener = primary as APICallback?
        if (listener != null) {
            listener.onError(arg1.toString(), arg2, null)
        }
    }

    /**
     * On success the callback receives the map held in secondary; the result codes are not passed
     * on.
     */
    override fun onSuccess(result1: Int, result2: String?, param: Any?) {
        val listener = primary as APICallback?
        if (listener != null) {
            listener.onSuccess(secondary as Map<String, Any?>?)
        }
    }

    /**
     * Kind 23 prints both slots joined by a comma. Other kinds use the default object text.
     */
    override fun toString(): String {
        when (kind) {
            23 -> return (primary as String?) + ", " + (secondary as String?)
        }
        return super.toString()
    }

    companion object {
        @JvmField
        var instance: MultiChannelHandler? = null

        @JvmStatic
        fun getInstance(): MultiChannelHandler? {
            // Lazy creation with a second check under the class lock. The shared instance has kind
            // 0 and both slots null.
            if (instance == null) {
                synchronized(MultiChannelHandler::class.java) {
                    if (instance == null) {
                        instance = MultiChannelHandler(0, false)
                    }
                }
            }
            return instance
        }

        // Uploads the newest finished log file of the directory, then deletes the older
        // files and, if the upload succeeded, the uploaded one too
        @JvmStatic
        @Throws(JSONException::class)
        fun uploadLogs(handler: MultiChannelHandler) {
            synchronized(handler) {
                val dir = handler.primary as File?
                if (dir != null) {
                    // Nothing happens when the path is missing, is not a directory, or is empty.
                    if (dir.exists() && (handler.primary as File).isDirectory && (handler.primary as File).list().size != 0) {
                        val names = ArrayList<String>()
                        val entries = (handler.primary as File).list()
                        var index = 0
                        for (entry in entries) {
                            names.add(entry)
                        }
                        // Names of the yyyyMMdd.log form compared below sort in date order, so the
                        // last name is the newest.
                        Collections.sort(names)
                        var fileName = names[names.size - 1]
                        var count = names.size
                        val now = Calendar.getInstance().time
                        // Today's file is skipped in favour of the one before it. When today's
                        // file is the only one, the method returns without deleting.
                        if (fileName == SimpleDateFormat("yyyyMMdd").format(now) + ".log") {
                            if (names.size < 2) {
                                return
                            }
                            fileName = names[names.size - 2]
                            // count is how many sorted names get deleted: by default everything up
                            // to and including the uploaded file, with today's file excluded.
                            count--
                        }
                        val content = CommonUtils.readFile((handler.primary as File).absolutePath, fileName)
                        val payload = JSONObject()
                        // If building the JSON fails, the message is empty and the upload is
                        // skipped.
                        val message: String = try {
                            payload.put("type", "id")
                            payload.put("error", content)
                            payload.toString()
                        } catch (e: Exception) {
                            ""
                        }
                        val holder = LogUploader.rpcHolder
                        val uploaded: Boolean
                        if (!StringUtils.isEmpty(message)) {
                            val service = holder.target as BugTrackMessageService?
                            if (service != null) {
                                val response: String? = try {
                                    service.logCollect(StringUtils.encode(message))
                                } catch (e: Throwable) {
                                    null
                                }
                                uploaded = if (!StringUtils.isEmpty(response)) {
                                    // An upload succeeds only when the response's success field is
                                    // true. A missing field throws JSONException, and a
                                    // non-Boolean value fails the cast.
                                    JSONObject(response).get("success") as Boolean
                                } else {
                                    false
                                }
                            } else {
                                uploaded = false
                            }
                        } else {
                            uploaded = false
                        }
                        // For example, with names [a, b, today] and b uploaded, success deletes a
                        // and b, while failure deletes only a and keeps b for the next run.
                        if (!uploaded) {
                            count--
                        }
                        while (index < count) {
                            val name = names[index]
                            File(handler.primary as File, name).delete()
                            index++
                        }
                        return
                    }
                    return
                }
            }
        }
    }
}

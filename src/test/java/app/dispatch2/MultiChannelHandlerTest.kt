/*
 * Tests MultiChannelHandler, which each test builds from different constructor arguments and then
 * drives through the methods that go with them. The generic primary and secondary fields hold the
 * state for each use and are read or set directly here. One InProcessMessenger links all channels
 * in a test. received registers a handler that stores each decoded message as a string, and sink
 * wraps a channel with the same name in a reply. A handler that forwards to a sink can therefore
 * be observed through the matching received list. Some tests also drive the main looper, so work
 * posted to a handler shows up only after idle().
 */
package app.dispatch2

import android.app.*
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.*
import android.media.*
import android.os.*
import android.util.Range
import app.adapters.PendingTag
import app.audio.*
import app.audio.source.*
import app.bridge.RequestBase
import app.camera.core.*
import app.camera.metadata.CameraCharacteristicsMetadata
import app.camera.pipe.*
import app.common.CommonUtils
import app.config.ConfigGeneration
import app.dispatch.MessageReply
import app.encoder.InputBufferProvider
import app.engine.InProcessMessenger
import app.flow.ops.FlowTransform
import app.futures.ResultCallback
import app.icons.IconResource
import app.location.scan.LocationProcessor
import app.media.event.MediaEvent
import app.media.listener.MediaEventListener
import app.location.scan.NlContext
import app.messaging.EventStreamSink
import app.messaging.JsonCodec
import app.messaging.MessageHandler
import app.messaging.reply.BinaryReply
import app.notification.NotificationOptions
import app.reader.HttpDnsConfig
import app.settings.ConfigurationQueue
import app.tasks.ProductDetails
import app.upload.LogUploader
import app.video.*
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.dtf.face.network.APICallback
import com.example.flutter3_chat.MainActivity
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import messaging.BasicMessageChannel
import replies.MessageReply as Reply
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.*
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MultiChannelHandlerTest {
    /**
     * Every channel is created on this messenger, so a sink and a received list that share a name
     * talk to each other.
     */
    private val messenger = InProcessMessenger()

    private fun received(name: String) = ArrayList<String>().also { got ->
        BasicMessageChannel(0, messenger, name, JsonCodec.INSTANCE, null).setMessageHandler(object : MessageHandler {
            override fun onMessage(message: Any?, reply: Reply) { got.add(message.toString()) }
        })
    }

    private fun sink(name: String) =
        MessageReply(EventStreamSink(BasicMessageChannel(0, messenger, name, JsonCodec.INSTANCE, null)))

    @Test
    fun routesRequestsByEachPrecedence() {
        val a = received("a")
        val b = received("b")
        // The inner handler forwards to sink a and the outer one to sink b; each call below
        // reaches one or both of them.
        val adapterTakes = MultiChannelHandler(0, MultiChannelHandler(0, null, sink("a")), sink("b"))
        val req = hashMapOf("n" to 1)
        assertTrue(adapterTakes.handleRequest(req, null)) // the reply claims it: b
        assertTrue(adapterTakes.handleMessage(req, null)) // a
        assertTrue(MultiChannelHandler(0, MultiChannelHandler(0, null, null), sink("b")).tryHandleFailure(req, null))
        // A reply that wraps null does not take the message, so tryHandleMessage returns false.
        assertFalse(MultiChannelHandler(0, null, MessageReply(null)).tryHandleMessage(req, null))
        assertTrue(adapterTakes.tryHandleEvent(req, null)) // a
        assertFalse(adapterTakes.tryHandleCallback(req, null)) // a, then b
        adapterTakes.dispatchResult(null, req) // a, then b
        // Counted: a gets handleMessage, tryHandleEvent, tryHandleCallback and dispatchResult; b
        // gets handleRequest, the separate tryHandleFailure, tryHandleCallback and dispatchResult,
        // four each.
        assertEquals(4, a.size)
        assertEquals(List(4) { "[{\"n\":1}]" }, b)
    }

    @Test
    fun imageSourceTagsOneImage() {
        val source = MultiChannelHandler(HttpDnsConfig(ImageReader.newInstance(4, 3, ImageFormat.JPEG, 3)))
        // The getters report the wrapped reader's width, height, format and maximum image count.
        assertEquals(listOf(4, 3, ImageFormat.JPEG, 3), source.run { listOf(getWidth(), getHeight(), getImageFormat(), getMaxImages()) })
        val seen = ArrayList<ImageSource>()
        source.setImageListener(object : ImageAvailableListener {
            override fun onImageAvailable(source: ImageSource) { seen.add(source) }
        }, Executor { it.run() })
        // The pending tag "frame" with values 7 and 8 is set before any frame is produced.
        source.secondary = PendingTag("frame", listOf(7, 8))
        // Each canvas posted to the surface produces one frame, and the listener receives the
        // source itself each time.
        repeat(2) { source.getSurface()!!.run { unlockCanvasAndPost(lockCanvas(null)) } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(source, source), seen)
        val first = source.acquireNextImage()!!
        // Only the first acquired image carries the tag, with value 7; the latest image carries no
        // tags.
        assertEquals(mapOf("frame" to 7), first.getImageInfo().getCaptureResult().tags.map)
        assertTrue(source.acquireLatestImage()!!.getImageInfo().getCaptureResult().tags.map.isEmpty())
    }

    @Test
    fun zoomRangeAndRequests() {
        val chars = ShadowCameraCharacteristics.newCameraCharacteristics()
        val zoomOverride = CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM
        shadowOf(chars).run {
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 40, 30))
            set(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES, intArrayOf(zoomOverride))
        }
        // The zoom range is 1 to 4, and the characteristics list zoom as a settings override.
        val zoom = MultiChannelHandler(CameraProperties(CameraCharacteristicsMetadata(chars)), Range(1f, 4f))
        assertEquals(listOf(1f, 4f), listOf(zoom.getMinZoom(), zoom.getMaxZoom()))
        assertEquals(Rect(0, 0, 40, 30), zoom.getActiveArraySize())
        val control = RequestControl()
        // Because zoom is an available override, the request carries
        // CONTROL_SETTINGS_OVERRIDE_ZOOM alongside the 2x ratio.
        val request = zoom.withZoomRatio(2f, control).parameters
        assertEquals(2f, request[CaptureRequest.CONTROL_ZOOM_RATIO])
        assertEquals(zoomOverride, request[CaptureRequest.CONTROL_SETTINGS_OVERRIDE])
        // applyControls on the same control afterwards returns no parameters.
        assertTrue(zoom.applyControls(control).parameters.isEmpty())
        // A ratio of 5 is above the maximum of 4, so it is rejected.
        assertThrows(IllegalArgumentException::class.java) { zoom.withZoomRatio(5f, control) }
    }

    @Test
    fun threeCallsWithinAMinuteStartDeceleration() {
        val ctx = NlContext()
        ctx.processor = LocationProcessor(Looper.getMainLooper())
        val scan = MultiChannelHandler(ctx)
        val looper = shadowOf(Looper.getMainLooper())
        // Calls happen at 0, 30 and 61 s; only two of them fall inside the last minute, so no
        // deceleration starts yet.
        for (gap in longArrayOf(0, 30, 31)) {
            looper.idleFor(gap, TimeUnit.SECONDS)
            scan.trackActivity()
        }
        assertEquals(0L, ctx.activeDecelerateUntil) // the first call lies 61 s back
        looper.idleFor(1, TimeUnit.SECONDS)
        scan.trackActivity()
        // The fourth call at 62 s has calls at 30, 61 and 62 s inside the last minute, so
        // deceleration lasts until now plus 10000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 10000, ctx.activeDecelerateUntil)
    }

    @Test
    fun notificationIsBuiltAndPostedOnlyWhenAsked() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)!!
        val icon = IconResource("android:drawable/ic_dialog_info", "drawable")
        // The constructor builds the notification but does not post it; only updateNotification
        // with true posts it.
        val handler = MultiChannelHandler(context, NotificationOptions("T", "x", icon, true, 5))
        assertEquals(0, manager.activeNotifications.size) // built only
        handler.updateNotification(NotificationOptions("T2", "y", icon, true, 5), true)
        val posted = manager.activeNotifications.single()
        assertEquals(75415, posted.id)
        assertEquals(android.R.drawable.ic_dialog_info, posted.notification.icon)
        // The posted notification uses the resolved platform drawable and carries the ongoing
        // flag.
        assertTrue(posted.notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // An icon that cannot be resolved falls back to the app's launcher mipmap.
        handler.updateNotification(NotificationOptions("T3", "z", IconResource("absent", "drawable"), false, null), true)
        assertEquals(app.flutter.util.R.mipmap.ic_launcher, manager.activeNotifications.single().notification.icon)
    }

    @Test
    fun soundPoolPerDistinctAttributes() {
        val pools = MultiChannelHandler(PluginRef())
        for (usage in intArrayOf(AudioAttributes.USAGE_MEDIA, AudioAttributes.USAGE_MEDIA, AudioAttributes.USAGE_ALARM)) {
            pools.getOrCreateSoundPool(AudioContextConfig(usage, AudioAttributes.CONTENT_TYPE_MUSIC))
        }
        // Three requests share two distinct attribute sets, since MEDIA appears twice, so the pool
        // map holds 2 entries.
        assertEquals(2, (pools.secondary as Map<*, *>).size)
    }

    @Test
    fun mediaEventsReachTheListenerOnItsHandler() {
        val got = ArrayList<MediaEvent?>()
        val listener = object : MediaEventListener {
            override fun onMediaEvent(event: MediaEvent?) { got += event }
        }
        val event = MediaEvent()
        // postOnHandler only posts, so nothing arrives until the main looper idles.
        MultiChannelHandler(Handler(Looper.getMainLooper()), listener).postOnHandler(event)
        // With a null handler and a null listener, posting does nothing and raises no error.
        MultiChannelHandler(null as Handler?, null as MediaEventListener?).postOnHandler(event)
        assertTrue(got.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(event), got)
        // A null handler paired with a real listener fails at construction.
        assertThrows(NullPointerException::class.java) { MultiChannelHandler(null as Handler?, listener) }
    }

    @Test
    fun localizationAnswersFromTheAppStrings() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // answer is read right after send returns, so the assertions rely on the activity's
        // messenger answering synchronously; "none" would mean no reply came.
        fun call(json: String): Any? {
            var answer: Any? = "none"
            activity.messenger.send("flutter/localization", ByteBuffer.wrap(json.toByteArray()), object : BinaryReply {
                override fun reply(reply: ByteBuffer?) { answer = JsonCodec.INSTANCE.decodeMessage(reply) }
            })
            return answer
        }
        val get = "{\"method\":\"Localization.getStringResource\",\"args\":"
        assertEquals("flutter3_chat", call("$get{\"key\":\"app_name\"}}"))
        // With locale "fr", app_name resolves to the localized resource value.
        assertEquals("flutter3_discussion", call("$get{\"key\":\"app_name\",\"locale\":\"fr\"}}"))
        // A missing key, an unknown method and malformed JSON are all answered with null.
        assertEquals(listOf(null, null, null), listOf("$get{\"key\":\"missing\"}}", "{\"method\":\"m\"}", "{oops").map { call(it) })
    }

    @Test
    fun eventsAndChannels() {
        val video = MultiChannelHandler(19)
        val events = video.secondary as ArrayList<Any>
        events.add(VideoEvent(mapOf("event" to "initialized")))
        events.add(VideoErrorEvent("bad"))
        video.flushEvents()
        // With no primary reply set, flushing keeps the events queued.
        assertEquals(2, events.size) // kept until a reply is set
        val sent = received("videoEvents")
        video.primary = sink("videoEvents")
        video.flushEvents()
        // Once a sink is set, flushing sends the events in order, the error as
        // ["VideoError","bad",null], and empties the list.
        assertEquals(listOf("[{\"event\":\"initialized\"}]", "[\"VideoError\",\"bad\",null]"), sent)
        assertTrue(events.isEmpty())

        val queue = ConfigurationQueue()
        queue.queue.addAll(listOf(ConfigGeneration(3), ConfigGeneration(4)))
        // The handler holds the queue's head, generation 3, and removing it leaves only 4.
        MultiChannelHandler(0, queue.queue.peek(), queue).removeConfigGeneration(null)
        assertEquals(listOf(4), queue.queue.map { it.generation })

        var result: JSONObject? = null
        MultiChannelHandler(0, RequestBase { result = it }, "r1").sendResult(true, JSONObject().put("a", 1), "done")
        // The result JSON carries success, the constructor's string as random, the object as code,
        // and the status text.
        assertEquals("{\"success\":true,\"random\":\"r1\",\"code\":{\"a\":1},\"status\":\"done\"}", result.toString())
    }

    @Test
    fun audioBuffersFromRealOrSilentStream() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInDirectBuffer(buffer: ByteBuffer, size: Int, blocking: Boolean): Int {
                // Every 16-bit sample in the fake stream is written as 0x4040, so each buffer is a
                // constant signal.
                for (i in 0 until size / 2) buffer.putShort(buffer.position() + 2 * i, 0x4040)
                return size
            }
        })
        val pcm = AudioFormat.ENCODING_PCM_16BIT
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, pcm, 64)
        // The first reader wraps the real AudioRecord and the second wraps none.
        val session = AudioSourceSession(AudioStreamReader(record), AudioStreamReader(null), pcm)
        val tasks = ArrayList<Runnable>()
        val provider = InputBufferProvider({ tasks.add(it) }, 8)
        val reports = ArrayList<Any?>()
        session.run {
            bufferProvider = provider
            sendingAudio = true
            retrying = true
            // With retrying set, a start time of 1 and an interval of 0, the first queued task
            // retries at once and switches to the real stream.
            retryStartTimeNs = 1
            retryIntervalNs = 0
            callbackExecutor = Executor { it.run() }
            audioCallback = object : ResultCallback {
                override fun onSuccess(param: Any?) { reports.add(param) }
                override fun onFailure(param: Throwable?) { reports.add(param) }
            }
            sendNextAudio()
        }
        tasks.removeAt(0).run() // the retry starts the real stream
        assertFalse(session.retrying)
        assertEquals(0x4040.toShort(), provider.submitted.last().byteBuffer.getShort(0))
        // The amplitude is 0x4040 = 16448 over a 16-bit full scale of about 32768, roughly 0.5.
        assertEquals(0.5, reports[0] as Double, 0.01)
        session.muted = true
        // With muted set and the amplitude timestamp reset, the next buffer is zeros with limit 8
        // and reports amplitude 0.0.
        session.amplitudeTimestampNs = 0
        tasks.removeAt(0).run()
        assertEquals(listOf<Any>(0.toShort(), 8), provider.submitted.last().byteBuffer.run { listOf(getShort(0), limit()) })
        val failure = IOException("gone")
        // The IllegalStateException is not passed to the callback; the IOException is.
        MultiChannelHandler(0, provider, session).run { onFailure(IllegalStateException()); onFailure(failure) }
        assertEquals(listOf(0.0, failure), reports.drop(1))
    }

    @Test
    fun callbacksFlowsAndProducts() {
        val got = ArrayList<Any?>()
        MultiChannelHandler(0, object : APICallback {
            override fun onSuccess(result: Map<String, Any?>?) { got.add(result) }
            override fun onError(code: String?, message: String?, extra: Any?) { got.add("$code/$message/$extra") }
        }, mapOf("token" to "t")).run { onError(7, "denied", "x"); onSuccess(0, "ok", "y") }
        assertEquals(listOf("7/denied/null", mapOf("token" to "t")), got)

        val session = MultiChannelHandler(28)
        // Each notify call fans out to every callback in this list, and onClosed receives
        // session.primary as the session.
        session.secondary = CommonUtils.atomicOf(listOf(object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) { got.add("configured") }
            override fun onConfigureFailed(s: CameraCaptureSession) { got.add("failed") }
            override fun onClosed(s: CameraCaptureSession) { got.add(s === session.primary) }
        }))
        session.run { notifyConfigured("0"); notifyConfigureFailed("0"); notifyClosed("0") }
        assertEquals(listOf("configured", "failed", true), got.drop(2))

        val source = flowOf(1, 5, 2, 7)
        val small: suspend (Any?) -> Boolean = { (it as Int) < 3 }
        // Elements are dropped while the predicate holds: 1 is dropped, 5 fails it, and everything
        // after is kept, including 2.
        val dropping = MultiChannelHandler(source, small as Function2<*, *, *>)
        runBlocking {
            assertEquals(listOf(1, 10, 5, 50, 2, 20, 7, 70),
                MultiChannelHandler(17, source, FlowTransform { emit(it); emit((it as Int) * 10) }).toList())
            assertEquals(listOf(5, 2, 7), dropping.toList())
            assertEquals(listOf(5, 2, 7), dropping.toList()) // each collection drops anew
        }

        // Product entries that are not objects, such as 3, are skipped, and a JSON object with no
        // products key gives an empty list.
        val choice = MultiChannelHandler("{\"externalTransactionToken\":\"t\",\"products\":[{\"id\":\"a\"},3]}")
        assertEquals("t", (choice.json as JSONObject).getString("externalTransactionToken"))
        assertEquals(listOf("a"), (choice.products as List<ProductDetails>).map { it.id })
        assertTrue((MultiChannelHandler("{}").products as List<*>).isEmpty())
    }

    @Test
    fun uploadsNewestFinishedLogAndDeletesOlder() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "logs").apply { mkdirs() }
        val today = SimpleDateFormat("yyyyMMdd").format(Date()) + ".log"
        // There are two log files with past dates and one with today's date.
        for (name in listOf("20200101.log", "20200102.log", today)) File(dir, name).writeText("log $name")
        val service = BugTrackMessageService()
        LogUploader.rpcHolder.target = service
        MultiChannelHandler.uploadLogs(MultiChannelHandler(0, dir, null))
        val sent = String(android.util.Base64.decode(service.received.single(), 0))
        // Only the newest past log, 20200102, is uploaded, as Base64 JSON with its text under
        // "error"; the older one is deleted and today's file is left in place.
        assertEquals("log 20200102.log", JSONObject(sent).getString("error"))
        assertEquals(listOf(today), dir.list()!!.toList())
    }
}

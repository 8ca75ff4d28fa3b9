/*
 * Drives TaskRunnable through its cases for camera, view, recording, channel, auth, web view,
 * emoji and media targets. Most constructions pass a target, an integer that picks the case and
 * two arguments, and run() performs that one action. Results are reported through the Events list,
 * which implements every callback interface involved and appends what it receives, so assertions
 * compare its contents and order. Executors are given as direct, which runs each task on the
 * caller, so effects are visible as soon as run() returns.
 */
package app.tasks

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.util.Range
import android.util.Size
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.fragment.app.f_2
import androidx.lifecycle.C_2
import app.engine.InProcessMessenger
import app.messaging.MessageHandler
import audio.AudioSourceCore
import audio.AudioStream
import audio.StreamOwner
import audiocallbacks.StreamCallback
import audiosink.SinkListenerHolder
import audiotrack.TrackReleaser
import autherrors.AuthExceptions
import cameracontrol.ControlRequest
import cameracontrol.ControlState
import camerastream.CameraInfoEntry
import camerastream.ResultDelivery
import camerastream.StateObserver
import camerastream.SurfaceUpdates
import camerastream.TimebaseSource
import capturesession.SessionState
import channel.ResultCallback
import channels.ChannelHelper
import com.amap.api.col._3sl.a8_2
import com.example.flutter3_chat.MainActivity
import com.google.common.collect.ImmutableList
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import emojiloader.MetadataLoadCallback
import emojistartup.EmojiLoadRequest
import encoder.CodecEncoder
import encoder.DataSpaceInfo
import encoder.EncodeFailure
import encoder.EncoderCallback
import encoder.EncoderInputSource
import encoder.ObserverSet
import executors.SerialTaskExecutor
import firebaseauth.AuthApp
import firebaseauth.AuthReply
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.lang.reflect.Proxy
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import mediacommon.PeriodId
import mediasource.EventTarget
import mediasource.LoadInfo
import mediasource.MediaEventListener
import messaging.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PeriodListenerRelay
import player.PlaybackEngine
import player.PlayerInternals
import quirks.QuirkRegistry
import recorder.RecorderMediaSpec
import recorder.RecorderTask
import recorder.SurfaceUpdateListener
import recorder.VideoRecorder
import replies.MessageReply
import surface.PendingSurface
import unnamed.DefaultMessageCodec
import webview.InstanceRegistry
import webview.WebViewClientProxy

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * JUnit builds a new test instance per method, so each test starts with an empty list. Tests
     * that check several cases call clear() in between.
     */
    private val events = Events()
    private val direct = Executor { it.run() }

    @Test
    fun cameraAndCaptureTasks() {
        val machine = CameraStateHolder.StateMachine(CameraStateHolder.Owner())
        val holder = CameraStateHolder(machine)
        val opener = CameraDeviceWrapper(CameraDeviceWrapper.Device(holder))
        // Case 0 names the holder "s1", registers "session" under 5000 in the owner's registry,
        // and moves the machine to state 2.
        TaskRunnable(opener, 0, "s1", SessionWrapper(5000) { "session" }).run()
        assertEquals("s1", holder.name)
        assertEquals(mapOf(5000 to "session"), machine.owner.sessionRegistry.sessions)
        assertEquals(2, machine.state)

        val cameras = arrayListOf(CameraInfoEntry("0"), CameraInfoEntry("1"))
        cameras.forEach { it.getStateData()!!.observers.add(events) }
        // The form without a case number removes events from the observers of camera "1" only.
        TaskRunnable(cameras, events, "1").run()
        assertEquals(listOf(1, 0), cameras.map { it.getStateData()!!.observers.size })

        val ran = ArrayList<String>()
        // Case 6 with an active ControlState runs its first runnable, and case 8 with a fresh
        // SessionState runs its second. The result is "a" then "d".
        TaskRunnable(ControlState().apply { active = true }, 6, Runnable { ran += "a" }, Runnable { ran += "b" }).run()
        TaskRunnable(SessionState(), 8, Runnable { ran += "c" }, Runnable { ran += "d" }).run()
        assertEquals(listOf("a", "d"), ran)

        val request = ControlRequest()
        // Case 7 copies the map entry into the request's options.
        TaskRunnable(ChannelHelper(10, InProcessMessenger(), "c", DefaultMessageCodec(1), null), 7, request, mapOf("iso" to 100).entries.first()).run()
        assertEquals(mapOf("iso" to 100), request.options)

        val cancelled = AtomicBoolean()
        val updates = SurfaceUpdates()
        updates.listeners.addCaptureCallback(events)
        updates.pending.add(events)
        // Case 14 sets the flag and empties both the capture listeners and the pending list.
        TaskRunnable(cancelled, 14, updates, events).run()
        assertTrue(cancelled.get() && updates.listeners.items.isEmpty() && updates.pending.isEmpty())

        val set = ObserverSet("open")
        // Case 19 adds the observer and, through direct, delivers the set's value "open" to it at
        // once.
        TaskRunnable(set, 19, events, direct).run()
        assertEquals(setOf(events), set.observers.keys)
        assertEquals(listOf("open"), events)
    }

    @Test
    fun viewTasks() {
        val context = RuntimeEnvironment.getApplication()
        val chain = f_2.Chain()
        val effect = f_2(f_2.Info(chain))
        // Case 9 finishes with the f_2 effect recorded in chain.completed.
        TaskRunnable(FrameLayout(context), 9, View(context), effect).run()
        assertEquals(listOf(effect), chain.completed)
    }

    private fun encoder(state: Int): CodecEncoder {
        val format = MediaFormat.createVideoFormat("video/avc", 320, 240)
        val codec = MediaCodec.createEncoderByType("video/avc").apply { configure(format, null, null, 1) }
        // setState is called last, so each case starts from the chosen state on a started codec.
        return CodecEncoder("encoder", codec, format, false).apply { codec.start(); setState(state) }
    }

    @Test
    fun recordingTasks() {
        val spec = RecorderMediaSpec(Range(1_000_000, 20_000_000), "video/avc")
        // The first constructor argument throws when called, so case 13 fails if it invokes it.
        val recorder = VideoRecorder({ _, _ -> throw IllegalStateException() }, Executor {}, direct, ObserverSet(spec), mapOf<Any, Any>())
        recorder.dataSpaceQuirkEnabled = true
        val request = PendingSurface(Size(1920, 1080), null, Range(30, 30))
        // The quirk goes into a global registry, and finally removes it so other tests never see
        // it.
        QuirkRegistry.instance.quirks += MediaCodecDefaultDataSpaceQuirk()
        try {
            TaskRunnable(RecorderTask(recorder), 13, request, TimebaseSource.UPTIME).run()
        } finally {
            QuirkRegistry.instance.quirks.clear()
        }
        assertSame(request, recorder.encoderSession.surfaceRequest)
        assertEquals(DataSpaceInfo.suggested, recorder.videoEncoderConfig!!.dataSpace)
        // 14 Mbps at 720p scaled to 1080p is 31.5 Mbps, clamped to the spec.
        assertEquals(20_000_000, recorder.videoEncoderConfig!!.bitrate)

        val core = AudioSourceCore()
        val audioCallback = a8_2(null, 0, null, false)
        // Case 15 stores the callback on the core.
        TaskRunnable(core, 15, direct, audioCallback).run()
        assertSame(audioCallback, core.audioCallback)

        val stream = AudioStream(AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096))
        val serial = SerialTaskExecutor(direct)
        TaskRunnable(StreamOwner(stream), 16, events, serial).run()
        // Case 16 attaches the callback and the serial executor to the stream and creates a
        // recording callback.
        assertTrue(stream.callback === events && stream.callbackExecutor === serial && stream.recordingCallback != null)

        val cause = RuntimeException()
        TaskRunnable(events, 0, "failed", cause).run()
        val encoder = encoder(1)
        TaskRunnable(EncoderInputSource(encoder), 20, direct, events).run()
        // Case 0 on events reports the cause, and case 20 on an encoder in state 1 reports start,
        // in that order.
        assertEquals(listOf(cause, "start"), events)

        var ran = 0
        val restarted = encoder(6)
        TaskRunnable(restarted, 18, arrayListOf<Any>(), Runnable { ran++ }).run()
        val released = encoder(7)
        TaskRunnable(released, 18, arrayListOf<Any>(), Runnable { ran++ }).run()
        // Case 18 moves state 6 to 3 and state 7 to 8, and runs the runnable both times.
        assertEquals(listOf(3, 8, 2), listOf(restarted.state, released.state, ran))
    }

    @Test
    fun channelReplyTasks() {
        val out = ByteArrayOutputStream()
        // Case 1 writes the bytes to the wrapped stream.
        TaskRunnable(StreamWriter(out), 1, byteArrayOf(1, 2), null).run()
        assertEquals(listOf<Byte>(1, 2), out.toByteArray().toList())

        val error = Exception()
        TaskRunnable(null, 3, ResultDelivery(events), listOf(7)).run()
        TaskRunnable(error, 3, ResultDelivery(events), listOf(7)).run()
        // Case 3 delivers the list when the error is null, and the error otherwise.
        assertEquals(listOf(listOf(7), error), events)

        events.clear()
        val app = AuthApp()
        // Each auth run happens on its own thread and is joined before the checks. Without a user
        // the reply is NO_CURRENT_USER, and with a user it is a map holding the token.
        thread { TaskRunnable(app, 12, events, false).run() }.join()
        app.currentUser = FirebaseUser(GetTokenResult("id-token", 0L, mapOf()))
        thread { TaskRunnable(app, 12, events, true).run() }.join()
        assertEquals("NO_CURRENT_USER", (events[0] as AuthExceptions).code)
        assertEquals("id-token", (events[1] as Map<*, *>)["token"])
    }

    @Test
    fun webViewClientCallbacksTravelThroughTheRegistrarsCodec() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val registrar = activity.webViewRegistrar
        BasicMessageChannel(10, activity.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
            registrar.getCodec(), null).setMessageHandler(object : MessageHandler {
            override fun onMessage(message: Any?, reply: MessageReply) {
                events += message
                // Every requestLoading message is recorded and then answered with an empty list.
                reply.reply(emptyList<Any?>())
            }
        })
        val proxy = WebViewClientProxy(WebViewClientProxy.Api(registrar))
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { p, m, a ->
            if (m.name == "hashCode") 1 else p === a?.get(0)
        } as WebResourceRequest
        val webView = WebView(activity)
        proxy.shouldOverrideUrlLoading(webView, request)
        assertTrue(events.isEmpty())
        (registrar.instanceManager as InstanceRegistry).identifierOf(proxy)
        // Before identifierOf is called for the proxy, nothing is sent. Afterwards the message
        // carries the proxy, the web view and the request.
        proxy.shouldOverrideUrlLoading(webView, request)
        assertEquals(listOf(listOf(proxy, webView, request)), events)
    }

    @Test
    fun emojiFontFailureShutsTheExecutorDown() {
        val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        TaskRunnable(EmojiLoadRequest(RuntimeEnvironment.getApplication()), 5, events, executor).run()
        // Case 5 reports one RuntimeException from the failed load and shuts down the given
        // executor.
        assertTrue(events.single() is RuntimeException && executor.isShutdown)
    }

    @Test
    fun mediaTasks() {
        val analytics = PlayerInternals.Analytics()
        analytics.player = PlaybackEngine(listOf("p0", "p1"), 1)
        val playing = PeriodId("p1", 0)
        val next = PeriodId("p2", 1)
        TaskRunnable(PlayerInternals(analytics), 23, ImmutableList.builder<Any>().add(playing, next), next).run()
        // Case 23 sets the queue to the built list, uses the first entry as the playing and
        // current period, and uses the argument as the reading period.
        analytics.queueTracker.run { assertEquals(listOf(listOf(playing, next), playing, next, playing), listOf(queue, playingPeriod, readingPeriod, currentPeriod)) }
        TaskRunnable(PlayerInternals(analytics), 23, ImmutableList.builder<Any>(), null).run()
        // An empty queue with a null argument clears the queue but keeps the earlier playing and
        // reading periods.
        analytics.queueTracker.run { assertEquals(listOf(emptyList<Any>(), playing, next), listOf(queue, playingPeriod, readingPeriod)) }

        val info = LoadInfo(10)
        val error = Exception()
        val relay = PeriodListenerRelay(PeriodListenerRelay.Owner(events))
        TaskRunnable(relay, 24, Pair(1, null), info).run()
        TaskRunnable(relay, 25, Pair(2, playing), error).run()
        TaskRunnable(EventTarget(3, next), 28, events, error).run()
        TaskRunnable(EventTarget(4, next), 29, events, info).run()
        // Cases 24, 25, 28 and 29 forward load info or errors with the window index and period id,
        // in call order.
        assertEquals(listOf(listOf(1, null, info), listOf(2, playing, error), listOf(3, next, error), listOf(4, next, info)), events)

        events.clear()
        val track = AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM)
        TrackReleaser.release(track, Handler(Looper.getMainLooper()), events)
        // The release runs on a background executor, which is awaited. Idling the main looper then
        // delivers onAudioTrackReleased, after which the counter is zero and the executor is
        // cleared.
        assertTrue(TrackReleaser.releaseExecutor!!.awaitTermination(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("released"), events)
        assertTrue(TrackReleaser.pendingReleaseCount == 0 && TrackReleaser.releaseExecutor == null)
    }
}

// Records what the tasks hand to the callbacks and the messenger.
class Events : ArrayList<Any?>(), ResultCallback, ResultDelivery.Callback, AuthReply, MetadataLoadCallback, MediaEventListener,
    EncoderCallback, StateObserver, StreamCallback, SinkListenerHolder, C_2, SurfaceUpdateListener {
    override fun success(result: Any?) { add(result) }
    override fun error(code: String, message: String?, details: Any?) { add(code) }
    override fun error(error: Throwable) { add(error) }
    override fun onResult(results: List<*>) { add(results) }
    override fun onError(error: Throwable) { add(error) }
    override fun onLoaded(font: ByteArray) { add(font) }
    override fun onFailed(error: Throwable) { add(error) }
    /**
     * Load and error reports are stored as a three-item list, so the media test can compare
     * window, period and payload together.
     */
    override fun reportLoadData(windowIndex: Int, periodId: PeriodId?, info: LoadInfo) { add(listOf(windowIndex, periodId, info)) }
    override fun reportError(windowIndex: Int, periodId: PeriodId?, error: Exception) { add(listOf(windowIndex, periodId, error)) }
    override fun onEncodeStart() { add("start") }
    override fun onEncodeError(failure: EncodeFailure) { add(failure.cause) }
    override fun onNewData(value: Any?) { add(value) }
    override fun onSilenceStateChanged(silenced: Boolean) { add(silenced) }
    override fun onAudioTrackReleased() { add("released") }
}

package app.tasks

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.webkit.WebResourceRequest
import android.webkit.WebView
import analytics.PeriodQueueTracker
import audiotrack.TrackReleaser
import autherrors.AuthExceptions
import camerastream.ResultDelivery
import channel.ChannelResult
import com.example.flutter3_chat.MainActivity
import com.google.common.collect.ImmutableList
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import emojiloader.MetadataLoadCallback
import emojistartup.EmojiLoadRequest
import firebaseauth.AuthApp
import firebaseauth.AuthReply
import mediacommon.PeriodId
import mediasource.EventTarget
import mediasource.LoadInfo
import mediasource.MediaEventListener
import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser
import org.junit.Assert.assertEquals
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
import webview.InstanceRegistry
import webview.ApiRegistrar
import webview.WebViewClientProxy
import java.io.ByteArrayOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ChannelAndMediaTasksTest {
    private val got = ArrayList<Any?>()

    @Test
    fun channelReplies() {
        val out = ByteArrayOutputStream()
        TaskRunnable(StreamWriter(out), 1, byteArrayOf(1, 2), null).run()
        assertEquals(listOf<Byte>(1, 2), out.toByteArray().toList())

        val result = object : ChannelResult {
            override fun success(result: Any?) {
                got += result
            }

            override fun error(code: String, message: String?, details: Any?) {
                got += code
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        TaskRunnable(activity, 2, "hello", result).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MainActivity.process("hello")), got)

        val delivery = ResultDelivery(object : ResultDelivery.Callback {
            override fun onResult(results: List<*>) {
                got += results
            }

            override fun onError(error: Throwable) {
                got += error
            }
        })
        val error = Exception()
        TaskRunnable(null, 3, delivery, listOf(7)).run()
        TaskRunnable(error, 3, delivery, listOf(7)).run()
        assertEquals(listOf(listOf(7), error), got.drop(1))
    }

    @Test
    fun webViewClientCallbackIsSentOnlyForARegisteredProxy() {
        val messenger = TestMessenger()
        val registry = InstanceRegistry()
        val proxy = WebViewClientProxy(WebViewClientProxy.Api(ApiRegistrar(registry, TestMessenger.codec, messenger)))
        val webView = WebView(RuntimeEnvironment.getApplication())
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.com")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        proxy.shouldOverrideUrlLoading(webView, request)
        registry.instances[proxy] = 1L
        proxy.shouldOverrideUrlLoading(webView, request)
        assertEquals(listOf("dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading"), messenger.sent)
    }

    @Test
    fun idTokenOfTheSignedInUserOrAnError() {
        val app = AuthApp("app")
        val reply = object : AuthReply {
            override fun success(result: Any?) {
                got += (result as Map<*, *>)["token"]
            }

            override fun error(error: Throwable) {
                got += (error as AuthExceptions).code
            }
        }
        thread { TaskRunnable(app, 12, reply, false).run() }.join()
        app.currentUser = FirebaseUser(GetTokenResult("token-1", 0L, emptyMap()))
        thread { TaskRunnable(app, 12, reply, true).run() }.join()
        assertEquals(listOf("NO_CURRENT_USER", "token-1"), got)
    }

    @Test
    fun emojiFontFailureShutsTheExecutorDown() {
        val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue())
        val callback = object : MetadataLoadCallback {
            override fun onLoaded(font: ByteArray) {
                got += font
            }

            override fun onFailed(error: Throwable) {
                got += error
            }
        }
        TaskRunnable(EmojiLoadRequest(RuntimeEnvironment.getApplication()), 5, callback, executor).run()
        assertTrue(got.single() is RuntimeException && executor.isShutdown)
    }

    @Test
    fun periodQueueIsUpdated() {
        val analytics = PlayerInternals.Analytics()
        analytics.player = PlaybackEngine(listOf("p0", "p1"), 1)
        val playing = PeriodId("p1", 0)
        val next = PeriodId("p2", 1)
        TaskRunnable(PlayerInternals(analytics), 23, ImmutableList.builder<Any>().add(playing, next), next).run()
        val tracker: PeriodQueueTracker = analytics.queueTracker
        assertEquals(listOf(playing, next), tracker.queue)
        assertEquals(playing, tracker.playingPeriod)
        assertEquals(next, tracker.readingPeriod)
        assertEquals(playing, tracker.currentPeriod)
        assertEquals(setOf(playing), tracker.periodTimelines.keys)
    }

    @Test
    fun loadDataAndErrorsReachTheListener() {
        val listener = object : MediaEventListener {
            override fun reportLoadData(windowIndex: Int, periodId: PeriodId?, info: LoadInfo) {
                got += listOf(windowIndex, periodId, info)
            }

            override fun reportError(windowIndex: Int, periodId: PeriodId?, error: Exception) {
                got += listOf(windowIndex, periodId, error)
            }
        }
        val id = PeriodId("p", 0)
        val info = LoadInfo(10)
        val error = Exception()
        val relay = PeriodListenerRelay(PeriodListenerRelay.Owner(listener))
        TaskRunnable(relay, 24, Pair(1, id), info).run()
        TaskRunnable(relay, 25, Pair(2, id), error).run()
        TaskRunnable(EventTarget(3, id), 28, listener, error).run()
        TaskRunnable(EventTarget(4, id), 29, listener, info).run()
        assertEquals(listOf(listOf(1, id, info), listOf(2, id, error), listOf(3, id, error), listOf(4, id, info)), got)
    }

    @Test
    fun externalParserOutputBecomesMetadata() {
        val metadata = Metadata()
        val parser = ExternalParser(mapOf(Pattern.compile("Title: (.*)") to "title"))
        TaskRunnable(parser, 26, "Title: Song\nLength: 3".byteInputStream(), metadata).run()
        assertEquals(mapOf("title" to listOf("Song")), metadata.values)
    }

    @Test
    fun audioTrackIsReleasedOnTheSharedThreadWhichEndsWithTheLastRelease() {
        val track = AudioTrack(
            AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096,
            AudioTrack.MODE_STREAM
        )
        TrackReleaser.release(track, Handler(Looper.getMainLooper())) { got += "released" }
        val executor = TrackReleaser.releaseExecutor!!
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("released"), got)
        assertEquals(0, TrackReleaser.pendingReleaseCount)
        assertTrue(TrackReleaser.releaseExecutor == null)
    }
}

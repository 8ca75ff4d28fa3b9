/*
 * Checks that ChannelAdapter, wrapping a Pigeon or platform channel collaborator together with an
 * int or object argument, performs that collaborator's side of the exchange. The exchanges covered
 * are result replies, sample collection and encoding, instance lookup and removal, permission
 * forwarding, mapping raw replies to Result values, sending the user's billing choice, and futures
 * for stream updates and audio release. The record reply appends every message to replies. JUnit
 * creates a new instance for each test, so the indexes read from replies count only that test's
 * replies.
 */
package bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.camera.core.TagMap
import app.dispatch2.MultiChannelHandler
import app.engine.InProcessMessenger
import app.messaging.MessageHandler
import app.shared.TaggedCaptureResult
import audio.AudioSourceHolder
import billing.PigeonResult
import camera.CameraHolder
import chunks.PermissionCallback
import capture.VideoCaptureSession
import com.google.common.collect.ImmutableList
import media.MediaCallback
import messaging.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pigeon.ReplySender
import pigeon.ResultReply
import purchases.InAppPurchaseApi
import purchases.ListReply
import purchases.ProductEntry
import purchases.ProductType
import purchases.PurchaseDetails
import replies.MessageReply
import samples.ResultCollector
import timeline.ResultSample
import unnamed.DefaultMessageCodec
import webview.ApiRegistrar
import webview.InstanceRegistry
import webview.PigeonFlutterError
import webview.PigeonHostApi
import java.io.Closeable
import java.nio.ByteBuffer
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ChannelAdapterTest {
    private val replies = ArrayList<Any?>()
    private val record = object : MessageReply {
        override fun reply(message: Any?) { replies += message }
    }

    @Test
    fun sendsPigeonReplies() {
        val sent = ArrayList<Any?>()
        // The int code 7 is widened to a Long in the reply list, and the extra list follows as a
        // second part.
        ChannelAdapter(ReplySender { sent += it.getOrNull() }, 0).sendResultList(PigeonResult(7, "busy"), listOf("p"))
        assertEquals(listOf(ListReply(listOf(7L, "busy"), listOf("p"))), sent)
    }

    @Test
    fun collectsAndEncodesSamples() {
        val collector = ResultCollector(15)
        val adapter = ChannelAdapter(collector, 13)
        // Both samples are recorded in entries, but only the one starting at 10 is written out.
        adapter.accept(ResultSample(listOf("a"), 0, 10))
        adapter.accept(ResultSample(listOf("b"), 10, 10))
        assertEquals(listOf(0L, 10L), collector.entries.map { it.startTime })
        assertEquals(listOf(10L), collector.written.map { it.startTime })
        // The written bytes decode with the standard codec to the items list followed by 10 as a
        // Long.
        assertEquals(listOf(listOf("b"), 10L), DefaultMessageCodec(0).decodeMessage(ByteBuffer.wrap(collector.written[0].data)))
        val builder = ImmutableList.builder<ResultSample>()
        // With an ImmutableList.Builder as the target, accept just adds the sample.
        ChannelAdapter(builder, 0).accept(ResultSample(listOf("c"), 0, 1))
        assertEquals(1, builder.build().size)
    }

    @Test
    fun translatesAndRemovesInstancesOrRepliesError() {
        val manager = InstanceRegistry()
        val identifier = manager.identifierOf("view")
        assertEquals("view", ChannelAdapter(manager, 0).apply(identifier))
        // The host API call removes the instance, so the same identifier then resolves to null and
        // the reply is a list holding only null.
        ChannelAdapter(PigeonHostApi(ApiRegistrar(manager)), 0).onMessage(listOf(identifier), record)
        assertEquals(null, ChannelAdapter(manager, 0).apply(identifier))
        // The registrar holds a String, so the cast fails. The error reply is a three-element list
        // whose first element is the exception class name.
        ChannelAdapter(PigeonHostApi(ApiRegistrar("not a manager")), 0).onMessage(listOf(3L), record)
        assertEquals(listOf<Any?>(null), replies[0])
        assertEquals(listOf(3, "ClassCastException"), (replies[1] as List<*>).let { listOf(it.size, it[0]) })
    }

    @Test
    fun handsMediaPermissionRequestsToTheCamerasListener() {
        val asked = ArrayList<Any?>()
        val listener = object : MediaCallback {
            override fun consume(mediaId: Long, result: PermissionCallback) { asked.add(listOf(mediaId, result)) }
        }
        val result = object : PermissionCallback {}
        ChannelAdapter(CameraHolder(listener), 0).consume(5L, result)
        // With no listener, the request is dropped without throwing, so only id 5 is recorded.
        ChannelAdapter(CameraHolder(null), 0).consume(6L, result)
        assertEquals(listOf(listOf(5L, result)), asked)
    }

    @Test
    fun repliesSuccessErrorOrChannelError() {
        val results = ArrayList<Result<Unit>>()
        // For both kinds, an empty list becomes success and a three-element list becomes a
        // PigeonFlutterError whose code is element 0. A null reply becomes the code
        // "channel-error".
        for (kind in listOf(19, 26)) {
            val adapter = ChannelAdapter(ResultReply { results += it }, kind)
            adapter.reply(emptyList<Any?>())
            adapter.reply(listOf("code", "message", null))
            adapter.reply(null)
        }
        val outcomes = results.map { r -> r.exceptionOrNull()?.let { (it as PigeonFlutterError).code } ?: "ok" }
        assertEquals(listOf("ok", "code", "channel-error", "ok", "code", "channel-error"), outcomes)
    }

    @Test
    fun sendsUserChoiceOnItsChannel() {
        val messenger = InProcessMessenger()
        val codec = InAppPurchaseApi.codec.value
        val name = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"
        // The handler answers with an empty list so the send completes as a success.
        BasicMessageChannel(10, messenger, name, codec, null).setMessageHandler(object : MessageHandler {
            override fun onMessage(message: Any?, reply: MessageReply) {
                replies += message
                reply.reply(emptyList<Any?>())
            }
        })
        // The JSON is converted into PurchaseDetails with a null first field, the token, and each
        // product with its "subs" type mapped to ProductType.SUBS.
        val details = MultiChannelHandler(
            """{"externalTransactionToken":"tok","products":[{"id":"p1","title":"Gold","type":"subs"}]}""")
        ChannelAdapter(InAppPurchaseApi(messenger), 0).onUserChoice(details)
        assertEquals(listOf(listOf(PurchaseDetails(null, "tok", listOf(ProductEntry("p1", "Gold", ProductType.SUBS))))), replies)
    }

    @Test
    fun completesStreamUpdateAndReleasesAudio() {
        val key = "androidx.camera.video.VideoCapture.streamUpdate"
        val session = VideoCaptureSession()
        // getFuture runs the adapter as its resolver, which tags the capture config and registers
        // a callback on the session. The future's description includes the key and the tag in hex.
        val update = CallbackToFutureAdapter.getFuture(ChannelAdapter(object : CaptureHost {}, session))
        val tag = session.captureConfig.tagBundle.tagMap[key] as Int
        assertTrue(update.toString().contains(String.format("%s[0x%x]", key, tag)))
        // A result carrying a different tag value leaves the future pending. Only the matching tag
        // completes it and removes the listener.
        session.onCaptureCompleted(TaggedCaptureResult(null, null, TagMap(mapOf(key to tag + 1))))
        assertFalse(update.isDone)
        session.onCaptureCompleted(TaggedCaptureResult(null, null, TagMap(session.captureConfig.tagBundle.tagMap)))
        assertTrue(update.isDone && session.listeners.items.isEmpty())
        val dropped = CallbackToFutureAdapter.getFuture(ChannelAdapter(object : CaptureHost {}, session))
        val callback = session.listeners.items.single() as StreamUpdateCallback
        // Cancelling the future marks the callback cancelled and unregisters it.
        dropped.cancel(false)
        assertTrue(callback.cancelled.get() && session.listeners.items.isEmpty())

        var closed = false
        val queued = ArrayList<Runnable>()
        val audio = AudioSourceHolder(Executor { queued.add(it) }, Closeable { closed = true })
        // The release is queued on the executor. The source is not closed and the future not done
        // until the queued runnable runs.
        val release = CallbackToFutureAdapter.getFuture(ChannelAdapter(audio, 0))
        assertTrue(release.toString().contains("AudioSource-release") && !closed)
        queued.single().run()
        assertTrue(closed && release.isDone)
    }
}

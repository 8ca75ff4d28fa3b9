/*
 * Robolectric tests of DispatchAdapter. Each case builds an adapter from an index and the objects
 * it wraps, calls the method of the interface that combination serves, and checks the result or
 * what changed on the wrapped objects. The cases cover codec scoring, renderer input switching,
 * billing product conversion, composed IO functions, file filters, upload bookkeeping, source and
 * media event relays, and adapters that attach a future's completer to camera setup, surface
 * recreation, deferred work and JPEG captures.
 */
package app.core

import analytics.EventTime
import analytics.MetricsCollector
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.channel.MediaLoadData
import app.channel.SourceEventListener
import app.media.MediaSession
import billing.*
import bridge.ResultCallback
import bridge.StreamHolder
import camera.*
import codec.CodecInfo
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.Futures
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GetTokenResult
import config.*
import format.Format
import frames.FrameSource
import java.io.File
import java.io.IOException
import java.time.*
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Supplier
import kotlinx.coroutines.CompletableDeferred
import mediacommon.PeriodId
import messages.MessageReply
import messaging.ChannelMessage
import messaging.MessageCallback
import opengl.InputFormat
import org.apache.commons.io.filefilter.*
import org.apache.commons.io.function.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pigeon.*
import pigeon.RecurrenceMode.*
import pipeline.SharingPipeline
import processing.SurfaceProcessor
import purchases.ProductType
import request.PendingRequest
import sharing.StreamSharing
import webview.PigeonFlutterError
import work.DeferredWork

@RunWith(RobolectricTestRunner::class)
class DispatchAdapterTest {
    @Test
    fun scoresCodecsAndSwitchesRendererInput() {
        val context = RuntimeEnvironment.getApplication()
        val avc = DispatchAdapter(0, context, Format("video/avc", null, 1280, 720))
        val hevc = CodecInfo("hevc", "video/hevc", true, 1920, 1080)
        // Only the first codec scores 1. The same codec with the flag cleared, one limited to
        // 640x480 against the 1280x720 format, and the hevc codec each score 0.
        assertEquals(
            listOf(1, 0, 0, 0),
            listOf(CodecInfo("avc", "video/avc", true, 1920, 1080), CodecInfo("avc", "video/avc", false, 1920, 1080),
                CodecInfo("avc", "video/avc", true, 640, 480), hevc).map { avc.getScore(it) }
        )
        // A video/dolby-vision format with codecs dvhe.05.06 gives the hevc codec a score of 1.
        assertEquals(1, DispatchAdapter(0, context, Format("video/dolby-vision", "dvhe.05.06", 1280, 720)).getScore(hevc))

        // The renderer belongs to the current thread, is already initialized and has a surface.
        val renderer = SurfaceProcessor.Renderer(Thread.currentThread()).apply { initialized = true; currentSurface = "s" }
        val hdr = DispatchAdapter(0, SurfaceProcessor(renderer), SurfaceRequest(SurfaceRequest.DynamicRange(10)))
        hdr.onTransformationInfoUpdate(TransformationInfo(true))
        hdr.onTransformationInfoUpdate(TransformationInfo(true))
        assertEquals(InputFormat.YUV, renderer.inputFormat)
        // Two equal updates for the DynamicRange(10) request switch the input to YUV but build the
        // program only once.
        assertEquals(1, renderer.programBuilds)
        hdr.onTransformationInfoUpdate(TransformationInfo(false))
        DispatchAdapter(0, SurfaceProcessor(renderer), SurfaceRequest(SurfaceRequest.DynamicRange(8))).onTransformationInfoUpdate(TransformationInfo(true))
        assertEquals(InputFormat.DEFAULT, renderer.inputFormat)
        // Turning the flag off, then an update for a DynamicRange(8) request, leaves DEFAULT
        // input, and the build count reaches 2.
        assertEquals(2, renderer.programBuilds)
        val offThread = SurfaceProcessor(SurfaceProcessor.Renderer(Thread()).apply { initialized = true })
        // A renderer owned by another thread makes the update throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { DispatchAdapter(0, offThread, hdr.second).onTransformationInfoUpdate(TransformationInfo(true)) }
    }

    @Test
    fun convertsProductDetailsResponse() {
        val handler = BillingApiHandler()
        var sent: Result<Any?>? = null
        // ReplySender keeps the latest Result in sent.
        val adapter = DispatchAdapter(0, handler, ReplySender { sent = it })
        // Four phases differing only in their second value: 1, 2, 3 and 7.
        val phases = SubscriptionOfferDetails.PricingPhases(listOf(1, 2, 3, 7).map { PricingPhase(2, it, 1, "P1M", "$1", "USD") })
        val offer = SubscriptionOfferDetails("base", null, "token", listOf(), phases, SubscriptionOfferDetails.InstallmentPlanDetails(12, 6))
        val once = OneTimePurchaseOfferDetails(1, "$1", "USD")
        val sub = ProductDetails("sub", "subs", "T", "N", "D", null, null, listOf(offer))
        val pass = ProductDetails("pass", "play_pass_subs", "T", "N", "D", once, listOf(once, null), null)
        // Billing code 0, two products and one id that could not be fetched.
        adapter.onProductDetailsResponse(PigeonResult(0, "ok"), MessageReply(listOf(sub, pass), listOf(UnfetchedProduct("gone"))))

        // The handler caches each product under its id.
        assertSame(pass, handler.cachedProducts["pass"])
        val response = sent!!.getOrThrow() as PlatformProductDetailsResponse
        // The billing result arrives as [code widened to Long, message].
        assertEquals(listOf(0L, "ok"), response.billingResult)
        // subs maps to SUBS and play_pass_subs to INAPP.
        assertEquals(listOf(ProductType.SUBS, ProductType.INAPP), response.productDetails.map { it.productType })
        val platformOffer = response.productDetails[0].subscriptionOfferDetails!!.single()
        assertEquals(
            listOf(INFINITE_RECURRING, FINITE_RECURRING, NON_RECURRING, NON_RECURRING),
            platformOffer.pricingPhases.map { it.recurrenceMode }
        )
        assertEquals(PlatformInstallmentPlanDetails(12, 6), platformOffer.installmentPlanDetails)
        // The null entry is dropped, leaving the single one-time offer.
        assertEquals(1, response.productDetails[1].oneTimePurchaseOfferDetailsList!!.size)
        assertEquals(listOf(PlatformUnfetchedProduct("gone")), response.unfetchedProducts)

        adapter.onProductDetailsResponse(PigeonResult(6, "error"), MessageReply(null, null))
        val empty = sent!!.getOrThrow() as PlatformProductDetailsResponse
        // Null product and unfetched lists become empty lists.
        assertTrue(empty.productDetails.isEmpty() && empty.unfetchedProducts.isEmpty())
    }

    @Test
    fun composesIoFunctionsFiltersFilesAndUploads() {
        val log = ArrayList<Any?>()
        val pair = IOBiConsumer<Any?, Any?> { t, u -> log += "$t$u" }
        DispatchAdapter(0, pair, pair).accept(1, 2)
        val triple = IOTriConsumer<Any?, Any?, Any?> { t, u, v -> log += "$t$u$v" }
        DispatchAdapter(0, triple, triple).accept(1, 2, 3)
        // Both wrapped consumers are the same one, so each composed accept logs its arguments
        // twice.
        assertEquals(listOf("12", "12", "123", "123"), log)
        val wrap = IOFunction<Any?, Any?> { "<$it>" }
        // The composed result goes through wrap: 1, 2, 3 gives "123", then "<123>".
        assertEquals("<123>", DispatchAdapter(0, IOTriFunction<Any?, Any?, Any?, Any?> { t, u, v -> "$t$u$v" }, wrap).apply(1, 2, 3))
        assertEquals("<1234>", DispatchAdapter(0, IOQuadFunction<Any?, Any?, Any?, Any?, Any?> { t, u, v, w -> "$t$u$v$w" }, wrap).apply(1, 2, 3, 4))
        // Index 21 with an IOSupplier and index 0 with a java Supplier both pass the supplied
        // value to wrap.
        assertEquals("<5>", DispatchAdapter(21, wrap, IOSupplier<Any?> { 5 }).get())
        assertEquals("<6>", DispatchAdapter(0, wrap, Supplier<Any?> { 6 }).get())

        val dir = RuntimeEnvironment.getApplication().cacheDir
        val empty = File(dir, "empty").apply { writeText("") }.toPath()
        // Three bytes long, hidden by its leading dot, last modified at 1,000,000 ms.
        val full = File(dir, ".full").apply { writeText("abc"); setLastModified(1_000_000) }
        val path = full.toPath()
        // The file from 1,000,000 ms is older than the 2,000,000 ms cutoff. Only the zero-length
        // file counts as empty. The dot name counts as hidden. Three bytes falls short of the
        // size-4 filter that accepts larger files.
        assertEquals(
            listOf(true, true, false, true, false),
            listOf(
                DispatchAdapter(16, AgeFileFilter(2_000_000, true), path).get(),
                DispatchAdapter(17, EmptyFileFilter(), empty).get(),
                DispatchAdapter(17, EmptyFileFilter(), path).get(),
                DispatchAdapter(18, HiddenFileFilter(), path).get(),
                DispatchAdapter(19, SizeFileFilter(4, true), path).get()
            )
        )
        val dates = listOf(0L, 2_000_000L).map { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC) }
        // The file modified at 1,000,000 ms checks true against the UTC instant at 0 ms and false
        // against the one at 2,000,000 ms.
        assertEquals(listOf(true, false), dates.map { DispatchAdapter(0, full, it).getAsBoolean() })

        val uploader = Uploader()
        DispatchAdapter(10, uploader, listOf("event")).execute()
        DispatchAdapter(0, uploader, hashMapOf("quota" to 2)).execute()
        assertEquals(listOf("event"), uploader.failedEvents)
        // Index 10 records the events as failed, and index 0 adds the quota count of 2 to
        // droppedCounts as a Long.
        assertEquals(2L, uploader.droppedCounts["quota"])
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun relaysAndAttachesCompleters() {
        val request = PendingRequest(true)
        var inProgress: Boolean? = null
        DispatchAdapter(0, request, MessageCallback { inProgress = request.inProgress }).handleMessage(ChannelMessage("m"))
        // The request starts with inProgress true, yet the callback reads false, so the flag is
        // cleared before the message is relayed.
        assertEquals(false, inProgress)

        val sources = ArrayList<Source?>()
        val image = ImageSource()
        val frames = FrameSource()
        val listener = SourceListener { sources += it }
        DispatchAdapter(3, image, listener).onSourceUpdated(null)
        DispatchAdapter(0, frames, listener).onSourceUpdated(image)
        // Index 3 given null reports the image source, and index 0 reports the frame source, so
        // the listener sees image, then frames.
        assertEquals(listOf<Source>(image, frames), sources)

        val period = PeriodId("p", 0)
        val video = Format("video/avc", null, 640, 480)
        val collector = MetricsCollector()
        DispatchAdapter(0, EventTime(1, period), MediaLoadData(2, video, 3)).invoke(collector)
        DispatchAdapter(0, EventTime(1, null), MediaLoadData(1, video, 0)).invoke(collector)
        val pending = collector.pendingVideoFormat!!
        assertSame(video, pending.target)
        // After both loads, the pending video format keeps the first load's format, with the
        // session for that load's period as its extra.
        assertEquals(collector.sessionManager.getSessionForMediaPeriodId(1, period), pending.extra)
        assertNull(collector.pendingAudioFormat)

        var event: List<Any?>? = null
        val load = MediaLoadData(1, video, 0)
        DispatchAdapter(0, MediaSession(period, null, 4, 0), load).accept(SourceEventListener { w, p, d -> event = listOf(w, p, d) })
        // The listener gets the session's third value 4, its period and the load data.
        assertEquals(listOf(4, period, load), event)

        val results = ArrayList<Any?>()
        val callback = object : ResultCallback {
            override fun success(result: Any?) { results += result }
            override fun error(error: Throwable) { results += (error as PigeonFlutterError).code }
        }
        val user = FirebaseUser(GetTokenResult("t", 0, emptyMap()), "u1", "a@b.c", "A")
        DispatchAdapter(0, callback, user).onComplete(Task<Any?>().apply { setResult("x") })
        DispatchAdapter(0, callback, user).onComplete(Task<Any?>().apply { setException(IOException("down")) })
        // Success reports the user as a uid/email/displayName map. Failure reports a
        // PigeonFlutterError whose code is the exception's simple class name.
        assertEquals(listOf(mapOf("uid" to "u1", "email" to "a@b.c", "displayName" to "A"), "IOException"), results)

        // The executor runs each task inline, so setup has finished before get is called.
        val runtime = CameraRuntime { it.run() }
        val init = CallbackToFutureAdapter.getFuture(DispatchAdapter(2, runtime, RuntimeEnvironment.getApplication()))
        assertNull(init.get())
        assertNotNull(runtime.cameraIds)

        val slot = AtomicReference<Any?>()
        val surface = SurfaceRequest(SurfaceRequest.DynamicRange(8))
        // Index 4 hands its completer to slot, and the future's description carries the surface
        // request's hash code.
        val recreation = CallbackToFutureAdapter.getFuture(DispatchAdapter(4, surface, slot))
        assertTrue(recreation.toString().contains("SurfaceRequest-surface-recreation(${surface.hashCode()})"))
        (slot.get() as CallbackToFutureAdapter.Completer<Any?>).set("s")
        assertEquals("s", recreation.get())

        val deferred = CompletableDeferred<Any?>()
        val work = CallbackToFutureAdapter.getFuture(DispatchAdapter(0, DeferredWork(deferred), "label"))
        deferred.complete(7)
        // Completing the deferred completes the future with the same value.
        assertEquals(7, work.get())

        val sharing = StreamSharing()
        // Builds a capture adapter around one config that holds the given options.
        fun capture(vararg options: Pair<ConfigOption<Int>, Int>) = DispatchAdapter(0, CaptureContext(StreamHolder(sharing)),
            arrayListOf(CaptureConfig(MutableOptionsBundle.create().apply { options.forEach { insertOption(it.first, it.second) } })))
        val turned = capture(CaptureConfig.OPTION_JPEG_QUALITY to 70, CaptureConfig.OPTION_ROTATION to 90)
        val failed = assertThrows(ExecutionException::class.java) { turned.apply(null).get() }
        // With no sharing pipeline yet, the capture future fails with this message.
        assertTrue(failed.cause!!.message!!.endsWith("pipeline is not ready."))
        val processor = SurfaceProcessor(SurfaceProcessor.Renderer(Thread.currentThread()))
        sharing.pipeline = SharingPipeline(processor)
        val pictures = listOf(turned, capture(), capture(CaptureConfig.OPTION_JPEG_QUALITY to 101)).map { it.apply(null) }
        // Three captures are queued, and one 4x2 frame then settles all of them.
        processor.onFrameDrawn(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888))
        val sizes = pictures.take(2).map { val jpeg = Futures.getDone(it) as ByteArray; BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).run { listOf(width, height) } }
        // Rotation 90 gives a 2x4 JPEG, while the config with no options keeps 4x2.
        assertEquals(listOf(listOf(2, 4), listOf(4, 2)), sizes)
        // A JPEG quality of 101 makes that capture fail.
        assertThrows(ExecutionException::class.java) { Futures.getDone(pictures[2]) }
        // No snapshots stay pending after the frame, including the failed one.
        assertTrue(processor.pendingSnapshots.isEmpty())
    }
}

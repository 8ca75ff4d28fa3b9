/*
 * Implements many callback interfaces in one class and chooses what to do from the callback
 * invoked, plus the integer `kind` for callbacks shared by several variants. Each callback casts
 * the two captured values `first` and `second` to the types it expects, then either forwards them
 * or uses them for its own work. That work includes scoring codecs, switching a GL renderer's
 * input format, turning billing product details into platform reply objects, reporting Firebase
 * user results, recording pending media formats and starting camera or snapshot futures. Nothing
 * is checked at construction, so a mismatched instance fails with ClassCastException only when the
 * callback runs.
 */
package app.core

import adapters.FutureAdapters
import analytics.EventTime
import analytics.MetricsCollector
import android.content.Context
import android.os.SystemClock
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.channel.MediaLoadData
import mediacommon.PeriodId as MediaPeriodId
import app.channel.SourceEventListener
import app.media.MediaSession
import billing.PigeonResult
import billing.ProductDetails
import billing.UnfetchedProduct
import bridge.PigeonParser
import bridge.ResultCallback
import bridge.StreamHolder
import camera.CameraInitTask
import camera.CameraRuntime
import camera.ImageSource
import camera.SurfaceRequest
import camera.TransformationInfo
import camera.TransformationInfoListener
import codec.CodecInfo
import codec.CodecUtil
import codec.ScoreProvider
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.base.Preconditions
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseUser
import config.CaptureConfig
import config.CaptureContext
import config.Source
import config.SourceListener
import codec.PigeonCodec
import errors.ExceptionParser
import chunks.ChunkConsumer
import events.ListenerEvent
import format.Format
import frames.FrameSource
import futures.AsyncTransform
import futures.FutureChain
import futures.ImmediateFuture
import messages.MessageReply
import messaging.ChannelMessage
import messaging.MessageCallback
import pigeon.ReplySender
import opengl.GlUtils
import opengl.InputFormat
import org.apache.commons.io.FileUtils
import org.apache.commons.io.filefilter.AgeFileFilter
import org.apache.commons.io.filefilter.EmptyFileFilter
import org.apache.commons.io.filefilter.HiddenFileFilter
import org.apache.commons.io.filefilter.SizeFileFilter
import org.apache.commons.io.function.IOBiConsumer
import org.apache.commons.io.function.IOBooleanSupplier
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOQuadFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.function.IOTriFunction
import pigeon.BillingApiHandler
import purchases.PigeonReplyHelper
import pigeon.PlatformInstallmentPlanDetails
import pigeon.PlatformOneTimePurchaseOfferDetails
import pigeon.PlatformPricingPhase
import pigeon.PlatformProductDetails
import pigeon.PlatformProductDetailsResponse
import pigeon.PlatformSubscriptionOfferDetails
import pigeon.PlatformUnfetchedProduct
import purchases.ProductType
import pigeon.RecurrenceMode
import pipeline.SharingPipeline
import processing.SnapshotResolver
import processing.SurfaceProcessor
import request.PendingRequest
import sharing.StreamSharing
import support.CompletionCallback
import work.DeferredWork
import work.WorkHandle
import java.io.File
import java.nio.file.Path
import java.time.chrono.ChronoZonedDateTime
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Supplier

/**
 * `first` and `second` have no fixed type. Their meaning depends on which interface method is
 * called. For `execute`, `get`, `onSourceUpdated` and `attachCompleter` it also depends on `kind`.
 * The other callbacks ignore `kind`.
 */
@Suppress("UNCHECKED_CAST")
class DispatchAdapter(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : ChunkConsumer, CallbackToFutureAdapter.Resolver<Any?>, SourceListener, TransformationInfoListener,
    OnCompleteListener<Any?>, AsyncTransform, SynchronizationGuard.CriticalSection<Any?>, IOBooleanSupplier,
    IOSupplier<Any?>, IOBiConsumer<Any?, Any?>, IOQuadFunction<Any?, Any?, Any?, Any?, Any?>,
    IOTriConsumer<Any?, Any?, Any?>, IOTriFunction<Any?, Any?, Any?, Any?>, ListenerEvent, ScoreProvider {

    override fun accept(t: Any?, u: Any?) {
        IOBiConsumer.k(first as IOBiConsumer<Any?, Any?>, second as IOBiConsumer<Any?, Any?>, t, u)
    }

    override fun apply(t: Any?, u: Any?, v: Any?): Any? {
        return IOTriFunction.a(
            first as IOTriFunction<Any?, Any?, Any?, Any?>,
            second as IOFunction<Any?, Any?>,
            t,
            u,
            v
        )
    }

    /**
     * Gives 1 only when the codec matches the format's MIME type and also supports the format with
     * seamless adaptation. Every other case gives 0, so callers see a yes/no score rather than a
     * ranking.
     */
    override fun getScore(o: Any?): Int {
        val context = first as Context
        val format = second as Format
        val codecInfo = o as CodecInfo
        val mimeType = codecInfo.mimeType
        // Accepts either the format's sample MIME type or its alternative MIME type. For example,
        // a "video/avc" codec against a "video/hevc" format whose alternative is null fails both
        // tests and scores 0.
        if (!mimeType.equals(format.sampleMimeType) && !mimeType.equals(CodecUtil.getAlternativeMimeType(format))) {
            return 0
        }
        if (codecInfo.isFormatSupported(context, format, false) && codecInfo.isSeamlessAdaptationSupported(format)) {
            return 1
        }
        return 0
    }

    override fun onTransformationInfoUpdate(info: TransformationInfo) {
        val processor = first as SurfaceProcessor
        val request = second as SurfaceRequest
        // YUV input is chosen only when the requested dynamic range is HDR and the update carries
        // a camera transform. An SDR request, or HDR without a transform, uses DEFAULT.
        val inputFormat = if (request.dynamicRange.isHdr() && info.hasCameraTransform) {
            InputFormat.YUV
        } else {
            InputFormat.DEFAULT
        }
        val renderer = processor.renderer
        // Both checks run before any renderer state changes. A call made before initialization, or
        // off the GL thread, is rejected without side effects.
        GlUtils.checkInitState(renderer.initialized, true)
        GlUtils.checkGlThread(renderer.glThread)
        // The current surface is reconfigured only when the format actually changes, so repeated
        // updates with the same transform cost nothing.
        if (renderer.inputFormat != inputFormat) {
            renderer.inputFormat = inputFormat
            renderer.applyInputFormat(renderer.currentSurface)
        }
    }

    /**
     * Kind 10 passes the captured collection to `Uploader.e`. Every other kind treats `second` as
     * a HashMap and passes it to `Uploader.h`.
     */
    override fun execute(): Any? {
        return when (kind) {
            10 -> Uploader.e(first as Uploader, second as Iterable<*>)
            else -> Uploader.h(first as Uploader, second as HashMap<*, *>)
        }
    }

    /**
     * Caches the fetched products on the handler, then converts the billing reply into platform
     * objects and sends exactly one response through the captured reply sender.
     */
    fun onProductDetailsResponse(billingResult: PigeonResult, reply: MessageReply) {
        val handler = first as BillingApiHandler
        val callback = second as ReplySender
        val details = reply.details
        if (details != null) {
            // Products are keyed by product id, so a later entry with the same id replaces an
            // earlier one in `cachedProducts`.
            for (item in details) {
                val productDetails = item as ProductDetails
                handler.cachedProducts.put(productDetails.productId, productDetails)
            }
        }
        val replyCode = PigeonCodec.fromBillingResult(billingResult)
        val replyDetails: List<PlatformProductDetails> = if (details != null) {
            details.map { item ->
                val productDetails = item as ProductDetails
                // Any product type other than "inapp" or "subs" is reported as INAPP.
                val productType = when (productDetails.productType) {
                    "inapp" -> ProductType.INAPP
                    "subs" -> ProductType.SUBS
                    else -> ProductType.INAPP
                }
                val oneTime = productDetails.getOneTimePurchaseOfferDetails()?.let { offer ->
                    PlatformOneTimePurchaseOfferDetails(
                        offer.priceAmountMicros,
                        offer.formattedPrice,
                        offer.priceCurrencyCode
                    )
                }
                // `mapNotNull` drops null offer entries, so the list can be shorter than the
                // source list. A null source list stays null.
                val oneTimeList = productDetails.oneTimePurchaseOfferDetailsList?.mapNotNull { offerItem ->
                    offerItem?.let { offer ->
                        PlatformOneTimePurchaseOfferDetails(
                            offer.priceAmountMicros,
                            offer.formattedPrice,
                            offer.priceCurrencyCode
                        )
                    }
                }
                val subscriptionList = productDetails.subscriptionOfferDetails?.map { offer ->
                    val phases = offer.pricingPhases.pricingPhaseList.map { phaseItem ->
                        val phase = phaseItem!!
                        // Codes 1 to 3 map directly. Any other code, for example 0, is reported as
                        // NON_RECURRING.
                        val recurrenceMode = when (phase.recurrenceMode) {
                            1 -> RecurrenceMode.INFINITE_RECURRING
                            2 -> RecurrenceMode.FINITE_RECURRING
                            3 -> RecurrenceMode.NON_RECURRING
                            else -> RecurrenceMode.NON_RECURRING
                        }
                        PlatformPricingPhase(
                            phase.billingCycleCount.toLong(),
                            recurrenceMode,
                            phase.priceAmountMicros,
                            phase.billingPeriod,
                            phase.formattedPrice,
                            phase.priceCurrencyCode
                        )
                    }
                    val installmentPlan = offer.installmentPlanDetails?.let { plan ->
                        PlatformInstallmentPlanDetails(
                            plan.commitmentPaymentsCount.toLong(),
                            plan.subsequentCommitmentPaymentsCount
                        )
                    }
                    PlatformSubscriptionOfferDetails(
                        offer.basePlanId,
                        offer.offerId,
                        offer.offerToken,
                        offer.offerTags,
                        phases,
                        installmentPlan
                    )
                }
                PlatformProductDetails(
                    productDetails.description,
                    productDetails.name,
                    productDetails.productId,
                    productType,
                    productDetails.title,
                    oneTime,
                    oneTimeList,
                    subscriptionList
                )
            }
        } else {
            // A null details list becomes an empty list, so the response always carries a non-null
            // list even when nothing was fetched.
            emptyList()
        }
        val unfetched = reply.unfetched
        // Unfetched products carry only their id. A null list becomes empty, the same way the
        // details list does.
        val replyUnfetched: List<PlatformUnfetchedProduct> = if (unfetched != null) {
            unfetched.map { item -> PlatformUnfetchedProduct((item as UnfetchedProduct).productId) }
        } else {
            emptyList()
        }
        PigeonReplyHelper.reply(PlatformProductDetailsResponse(replyCode, replyDetails, replyUnfetched), callback)
    }

    /**
     * Kinds 16 to 19 pair a file filter with a Path. Kind 21 pairs an IOFunction with an
     * IOSupplier. Any other kind pairs an IOFunction with a plain Supplier.
     */
    override fun get(): Any? {
        return when (kind) {
            16 -> AgeFileFilter.a(first as AgeFileFilter, second as Path)
            17 -> EmptyFileFilter.a(first as EmptyFileFilter, second as Path)
            18 -> HiddenFileFilter.a(first as HiddenFileFilter, second as Path)
            19 -> SizeFileFilter.a(first as SizeFileFilter, second as Path)
            21 -> IOFunction.m(first as IOFunction<Any?, Any?>, second as IOSupplier<Any?>)
            else -> IOFunction.j(first as IOFunction<Any?, Any?>, second as Supplier<Any?>)
        }
    }

    override fun getAsBoolean(): Boolean {
        return FileUtils.t(first as File, second as ChronoZonedDateTime<*>)
    }

    fun handleMessage(message: ChannelMessage) {
        val request = first as PendingRequest
        val callback = second as MessageCallback
        // The pending request is marked idle before the message is delivered, so the callback
        // already sees it as finished.
        request.inProgress = false
        callback.onMessage(message)
    }

    /**
     * The `source` argument is ignored. The captured image source (kind 3) or frame source (any
     * other kind) is reported to the captured listener instead.
     */
    override fun onSourceUpdated(source: Source?) {
        when (kind) {
            3 -> {
                val imageSource = first as ImageSource
                val listener = second as SourceListener
                listener.onSourceUpdated(imageSource)
            }
            else -> {
                val frameSource = first as FrameSource
                val listener = second as SourceListener
                listener.onSourceUpdated(frameSource)
            }
        }
    }

    override fun invoke(o: Any?) {
        val eventTime = first as EventTime
        val loadData = second as MediaLoadData
        val collector = o as MetricsCollector
        val periodId = eventTime.mediaPeriodId
        // Loads without a media period id are skipped entirely.
        if (periodId != null) {
            // A missing track format throws NullPointerException here, before any collector slot
            // is written.
            val format = Preconditions.checkNotNull(loadData.trackFormat)
            val selectionReason = loadData.trackSelectionReason
            // The session is resolved from the event's window index and period id, so the pending
            // entry is tied to the session that owns that period.
            val sessionId = collector.sessionManager.getSessionForMediaPeriodId(
                eventTime.windowIndex,
                Preconditions.checkNotNull(periodId)
            )
            val pending = MediaSession(format, sessionId, selectionReason, 14)
            // Track types 0 and 2 share the same pending slot.
            when (loadData.trackType) {
                // Track types outside 0 to 3 match no branch, so the MediaSession built above is
                // discarded.
                0, 2 -> collector.pendingVideoFormat = pending
                1 -> collector.pendingAudioFormat = pending
                3 -> collector.pendingTextFormat = pending
            }
        }
    }

    /**
     * The returned string is the debug tag that CallbackToFutureAdapter attaches to the future.
     * The completer itself is resolved later by whoever receives it in each branch.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            2 -> {
                val runtime = first as CameraRuntime
                val context = second as Context
                val executor = runtime.cameraExecutor
                // The start time is read before scheduling, so it includes time spent waiting on
                // the executor.
                val elapsedRealtime = SystemClock.elapsedRealtime()
                executor.execute(CameraInitTask(runtime, context, executor, 1, completer, elapsedRealtime))
                return "CameraX initInternal"
            }
            4 -> {
                val request = first as SurfaceRequest
                (second as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            else -> {
                val work: WorkHandle = first as DeferredWork
                val tag = second as String
                // The completer goes into a completion callback registered on the deferred work.
                // The future's outcome therefore follows that work, and the caller's tag is
                // returned unchanged.
                work.invokeOnCompletion(CompletionCallback(4, completer, work))
                return tag
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val callback = first as ResultCallback
        val user = second as FirebaseUser
        // On success the captured user is parsed and reported, not the task's result. On failure
        // only the task's exception is parsed and reported as an error.
        if (task.isSuccessful) {
            callback.success(PigeonParser.parseFirebaseUser(user))
            return
        }
        callback.error(ExceptionParser.parseException(task.exception))
    }

    override fun accept(t: Any?, u: Any?, v: Any?) {
        IOTriConsumer.o(
            first as IOTriConsumer<Any?, Any?, Any?>,
            second as IOTriConsumer<Any?, Any?, Any?>,
            t,
            u,
            v
        )
    }

    override fun apply(t: Any?, u: Any?, v: Any?, w: Any?): Any? {
        return IOQuadFunction.e(
            first as IOQuadFunction<Any?, Any?, Any?, Any?, Any?>,
            second as IOFunction<Any?, Any?>,
            t,
            u,
            v,
            w
        )
    }

    override fun accept(o: Any?) {
        val session = first as MediaSession
        val loadData = second as MediaLoadData
        (o as SourceEventListener).onDownstreamFormatChanged(session.counter, session.target as MediaPeriodId, loadData)
    }

    /**
     * The argument is ignored. All options come from the first capture config, so an empty list
     * throws IndexOutOfBoundsException.
     */
    override fun apply(o: Any?): ListenableFuture<*> {
        val captureContext = first as CaptureContext
        val captureConfigs = second as ArrayList<*>
        val holder = captureContext.streamHolder as StreamHolder
        // JPEG quality defaults to 100 and rotation defaults to 0 when the first capture config
        // does not set them.
        val jpegQuality = (captureConfigs[0] as CaptureConfig).implementationOptions
            .retrieveOptionOrDefault(CaptureConfig.OPTION_JPEG_QUALITY, 100) as Int
        val rotation = (captureConfigs[0] as CaptureConfig).implementationOptions
            .retrieveOptionOrDefault(CaptureConfig.OPTION_ROTATION, 0) as Int
        val pipeline: SharingPipeline? = (holder.stream as StreamSharing).pipeline
        // A snapshot is taken only when the shared stream already has a pipeline. Otherwise the
        // caller gets an ImmediateFuture carrying the "pipeline is not ready" exception instead of
        // a thrown error.
        if (pipeline != null) {
            val processor = pipeline.processor
            return FutureChain.from(FutureAdapters.toFuture(SnapshotResolver(jpegQuality, rotation, processor)))
        }
        val exception = Exception("Failed to take picture: pipeline is not ready.")
        return ImmediateFuture(exception, 1)
    }
}

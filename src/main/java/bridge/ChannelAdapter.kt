/*
 * Bundles many single-purpose callbacks into one class: each instance pairs an integer selector
 * `kind` with one `target` object, and each interface method casts `target` to the type its branch
 * expects. Only accept, reply and attachCompleter switch on `kind`; the other methods assume a
 * fixed target type, so the caller must build the adapter with a target that matches the method it
 * will later invoke. Incoming Pigeon-style reply lists are decoded in reply and onMessage, while
 * outgoing results pass through PigeonCodec wrapping and PigeonReplyHelper.send.
 */
package bridge

import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import audio.AudioSourceHolder
import billing.PigeonResult
import app.tasks.ProductDetails
import camera.CameraHolder
import capture.DeliveryTask
import capture.VideoCaptureSession
import chunks.ChunkConsumer
import chunks.PermissionCallback
import codec.PigeonCodec
import com.google.common.collect.ImmutableList
import app.dispatch2.MultiChannelHandler
import encoding.BytesEncoder
import errors.ErrorFactory
import executors.ThreadPools
import handlers.ReplyHandler
import handles.ListenerHandle
import handles.ReplyChannel
import listeners.ResultListener
import media.MediaCallback
import app.messaging.MessageHandler
import messages.MessageListener
import messaging.BasicMessageChannel
import org.json.JSONObject
import permissions.PermissionRequester
import pigeon.AckCallback
import pigeon.CallbackWrapper
import pigeon.ReplySender
import pigeon.ResultReply
import purchases.ChoiceCallbackReply
import purchases.EmptyReply
import purchases.InAppPurchaseApi
import purchases.ListReply
import purchases.PigeonReplyHelper
import purchases.ProductEntry
import purchases.ProductType
import purchases.PurchaseDetails
import purchases.SuccessReply
import replies.MessageReply
import camera.pipe.ResultCallback
import samples.ResultCollector
import samples.ResultEntry
import timeline.ResultSample
import text.ErrorMessageFormatter
import translation.LongTranslator
import webview.IdentifierHandler
import webview.PigeonApiDelegate
import webview.PigeonCallbackReply
import webview.PigeonFlutterError
import webview.PigeonHostApi
import app.tasks.TaskRunnable
import java.util.concurrent.atomic.AtomicBoolean

// Shared callback adapter: `kind` selects which behaviour applies to `target`.
class ChannelAdapter : ReplyChannel, CallbackToFutureAdapter.Resolver<Any?>, MediaCallback, ChunkConsumer, ResultListener, MessageHandler, MessageListener {
	/**
	 * Branch selector read by accept, reply and attachCompleter; the fixed-type methods ignore it.
	 */
	val kind: Int
	/**
	 * Object every method casts to its expected type, so a mismatched kind/target pair fails with
	 * ClassCastException at the cast.
	 */
	val target: Any?

	constructor(host: CaptureHost, session: VideoCaptureSession) {
		// Kind 1 routes attachCompleter into the stream-update branch, which uses `session` as the
		// target.
		kind = 1
		target = session
	}

	/**
	 * Sends the wrapped result to the target ReplySender with no extra payload; compare the
	 * EmptyReply, SuccessReply and ListReply variants below.
	 */
	fun sendResult(result: PigeonResult) {
		val sender = target as ReplySender
		PigeonReplyHelper.send(PigeonCodec.wrap(result), sender)
	}

	/**
	 * Kind 13 converts each sample into an encoded entry for a ResultCollector; any other kind
	 * treats the target as an ImmutableList.Builder and appends the sample unchanged.
	 */
	override fun accept(message: Any?) {
		when (kind) {
			13 -> {
				val collector = target as ResultCollector
				val sample = message as ResultSample
				val startTime = sample.startTime
				val items = sample.items
				// The encoded bytes come from the sample's duration and items; the start time is
				// carried separately on the entry.
				val encoded = BytesEncoder.encode(sample.duration, items)
				val entry = ResultEntry(startTime, encoded)
				// Every entry is recorded, even one that is not output below.
				collector.entries.add(entry)
				// Example: if outputStartTime is 1000, a sample ending at 900 is stored but not
				// output, while one ending at 1000 or later is output.
				val outputStartTime = collector.outputStartTime
				// -9223372036854775807L marks an unset start time
				if (outputStartTime == -9223372036854775807L || sample.endTime >= outputStartTime) {
					collector.output(entry)
				}
			}
			else -> (target as ImmutableList.Builder<ResultSample>).add(message as ResultSample)
		}
	}

	/**
	 * The input must be a Long; the cast fails on any other type, including null.
	 */
	override fun apply(input: Any?): Any? = (target as LongTranslator).translate(input as Long)

	/**
	 * Same as sendResult, but wraps the result in an EmptyReply with an empty second field.
	 */
	fun sendResultWithEmptyMessage(result: PigeonResult) {
		val sender = target as ReplySender
		PigeonReplyHelper.send(EmptyReply(PigeonCodec.wrap(result), ""), sender)
	}

	/**
	 * Stores the handle on the ListenerHolder target so that it can be used later.
	 */
	override fun setHandle(handle: ListenerHandle) {
		(target as ListenerHolder).listenerHandle = handle
	}

	/**
	 * Handles an incoming call whose first list element is the instance identifier, and always
	 * answers through `reply`.
	 */
	override fun onMessage(message: Any?, reply: MessageReply) {
		val api: PigeonApiDelegate = target as PigeonHostApi
		// The message must be a list whose first element is a Long.
		val identifier = (message as List<*>)[0] as Long
		// On success the reply is a one-element list holding null; reply() on the sending side
		// treats any list of size one as success.
		val wrapped: List<Any?> = try {
			(api.registrar.instanceManager as IdentifierHandler).handle(identifier, ReplyHandler(api, 1))
			listOf<Any?>(null)
		} catch (exception: Throwable) {
			// Errors are flattened into a three-element list [code, message, details], which the
			// receiving side reads as a failure because its size exceeds one.
			if (exception is PigeonFlutterError)
				listOf(exception.code, exception.message, exception.details)
			else
				listOf(exception.javaClass.simpleName, exception.toString(), ErrorMessageFormatter.format(
						"Cause: ",
						exception.cause,
						", Stacktrace: ",
						Log.getStackTraceString(exception)))
		}
		// Exactly one reply is sent per message, whether the call succeeded or failed.
		reply.reply(wrapped)
	}

	/**
	 * Forwards the media id and permission callback, together with the CameraHolder target's
	 * listener, to PermissionRequester.
	 */
	override fun consume(mediaId: Long, result: PermissionCallback) {
		PermissionRequester.request(mediaId, result, (target as CameraHolder).listener)
	}

	/**
	 * Decodes a channel reply for the callback selected by `kind`: a list longer than one becomes
	 * a failure built from elements 0 to 2, a shorter list becomes success, and a non-list means
	 * the channel could not be reached and yields an error naming that channel.
	 */
	override fun reply(message: Any?) {
		when (kind) {
			// Kind 19 targets a ResultReply; only the target type and channel name differ between
			// the branches.
			19 -> {
				val callback = target as ResultReply
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference'.",
								""))
			}
			// Kinds 20 and 22 use an AckCallback target.
			20 -> {
				val callback = target as AckCallback
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.AndroidMessage.pigeon_newInstance'.",
								""))
			}
			// Kinds 21, 23, 24, 25, 27 and 28 use a PigeonCallbackReply target.
			21 -> {
				val callback = target as PigeonCallbackReply
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.Certificate.pigeon_newInstance'.",
								""))
			}
			22 -> {
				val callback = target as AckCallback
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ClientCertRequest.pigeon_newInstance'.",
								""))
			}
			23 -> {
				val callback = target as PigeonCallbackReply
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.ConsoleMessage.pigeon_newInstance'.",
								""))
			}
			24 -> {
				val callback = target as PigeonCallbackReply
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CookieManager.pigeon_newInstance'.",
								""))
			}
			25 -> {
				val callback = target as PigeonCallbackReply
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.CustomViewCallback.pigeon_newInstance'.",
								""))
			}
			27 -> {
				val callback = target as PigeonCallbackReply
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FileChooserParams.pigeon_newInstance'.",
								""))
			}
			28 -> {
				val callback = target as PigeonCallbackReply
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.pigeon_newInstance'.",
								""))
			}
			else -> {
				// Every other kind, including 26, falls through to an AckCallback target and
				// reports errors under the GeolocationPermissionsCallback channel name.
				val callback = target as AckCallback
				if (message is List<*>) {
					if (message.size > 1) callback.invoke(
							Result.failure<Unit>(
									PigeonFlutterError(
											message[0] as String,
											message[1] as String,
											message[2] as String?)))
					else callback.invoke(Result.success(Unit))
				} else callback.invoke(
						ErrorFactory.create(
								"dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance",
								"channelName",
								"channel-error",
								"Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.GeolocationPermissionsCallback.pigeon_newInstance'.",
								""))
			}
		}
	}

	/**
	 * Wraps the result in a SuccessReply with an empty second field.
	 */
	fun sendResultWrapped(result: PigeonResult) {
		val sender = target as ReplySender
		PigeonReplyHelper.send(SuccessReply(PigeonCodec.wrap(result), ""), sender)
	}

	/**
	 * Sends the wrapped result together with the separately wrapped list in a ListReply.
	 */
	fun sendResultList(result: PigeonResult, list: List<*>) {
		val sender = target as ReplySender
		PigeonReplyHelper.send(ListReply(PigeonCodec.wrap(result), PigeonCodec.wrapList(list)), sender)
	}

	/**
	 * Builds PurchaseDetails from the choice's JSON and product list, then sends them to the Dart
	 * side on the userSelectedalternativeBilling channel.
	 */
	fun onUserChoice(userChoiceDetails: MultiChannelHandler) {
		val replyReceiver = target as InAppPurchaseApi
		val details = userChoiceDetails.json as JSONObject
		// optString returns an empty string for a missing key, so ifEmpty turns both a missing and
		// an empty ID into null.
		val originalExternalTransactionId: String? =
				details.optString("originalExternalTransactionId").ifEmpty { null }
		// Unlike the ID above, a missing token stays an empty string rather than null.
		val externalTransactionToken: String = details.optString("externalTransactionToken")
		// The products field must be an ArrayList of ProductDetails, or the cast fails.
		val productList = userChoiceDetails.products as ArrayList<ProductDetails>
		// Type mapping: "subs" becomes SUBS, while "inapp" and any other value become INAPP.
		val products: List<ProductEntry> = productList.map {
			ProductEntry(
					it.id,
					it.title,
					when (it.type) {
						"inapp" -> ProductType.INAPP
						"subs" -> ProductType.SUBS
						else -> ProductType.INAPP
					})
		}
		val purchaseDetails = PurchaseDetails(originalExternalTransactionId, externalTransactionToken, products)
		val resultCallback = ResultCallback(18)
		val wrapper = CallbackWrapper(1, resultCallback)
		// The channel name gets an empty suffix here, and the same name is handed to the reply
		// handler for its error messages.
		val channelName = ErrorMessageFormatter.formatChannelMessage(
				"dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi" +
						".userSelectedalternativeBilling", "")
		// The payload is a single-element list holding the PurchaseDetails, encoded with the API's
		// shared codec.
		BasicMessageChannel(
				10, replyReceiver.messenger, channelName, InAppPurchaseApi.codec.value,
				null)
				.send(listOf<Any?>(purchaseDetails), ChoiceCallbackReply(wrapper, channelName, 2))
	}

	/**
	 * The value returned to CallbackToFutureAdapter serves as the future's debug label; kind 1
	 * sets up a stream-update watch, and any other kind schedules an audio-source release.
	 */
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = when (kind) {
		1 -> {
			val session = target as VideoCaptureSession
			// The completer's hash code tags the capture config, linking capture results to this
			// particular future.
			val tag: Int = completer.hashCode()
			session.captureConfig.tagBundle.tagMap["androidx.camera.video.VideoCapture.streamUpdate"] = tag
			// This flag is shared by the capture callback and the cancellation task, so both see
			// the same cancelled state.
			val cancelled = AtomicBoolean(false)
			val callback = StreamUpdateCallback(cancelled, completer, session)
			val task = TaskRunnable(cancelled, 14, session, callback)
			val executor = ThreadPools.defaultExecutor()
			// The task runs when the future is cancelled.
			completer.addCancellationListener(task, executor)
			// The callback is registered only after the cancellation listener is in place.
			session.captureConfig.addCaptureCallback(callback)
			// Example: a hash code of 255 produces the label
			// "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
			String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", completer.hashCode())
		}
		else -> {
			// The release work runs on the holder's own executor, and the completer is handed to
			// the DeliveryTask to complete.
			val holder = target as AudioSourceHolder
			holder.executor.execute(DeliveryTask(28, holder, completer))
			"AudioSource-release"
		}
	}

	/**
	 * General constructor: the caller picks `kind` and must supply a `target` of the type that
	 * kind's branch casts to.
	 */
	constructor(target: Any?, kind: Int) {
		this.kind = kind
		this.target = target
	}
}

/*
 * Runs one small job chosen by an integer task type, casting the three untyped slots target,
 * payload and extra to whatever that branch expects. An instance is built with fixed arguments and
 * handed to an executor, handler or UI thread, so the cast types must match the task type or run()
 * throws ClassCastException. The branches cover camera session bookkeeping, stream writes, result
 * delivery to callbacks, emoji metadata loading, token fetching, video encoder session setup,
 * encoder stop and restart, audio stream callbacks, WebView client messages sent over a channel,
 * player period tracking and audio track release. The class itself keeps no shared state. State
 * shared between branches lives in the objects they are given, such as the encoder session on the
 * recorder or the release counter on TrackReleaser.
 */
package app.tasks

import analytics.PeriodQueueTracker
import android.graphics.Rect
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.fragment.app.A0_2
import androidx.fragment.app.F0_2
import androidx.fragment.app.f_2
import androidx.fragment.app.n_2
import androidx.lifecycle.C_2
import androidx.lifecycle.T_2
import audio.AudioSourceCore
import audio.RecordingStateCallback
import audio.StreamOwner
import audiocallbacks.StreamCallback
import audiorecord.AudioRecordHelper
import audiosink.SinkListenerHolder
import audiotrack.TrackReleaser
import autherrors.AuthExceptions
import callbacks.ListenerTask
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
import com.amap.api.col._3sl.K8_2
import com.amap.api.col._3sl.a8_2
import com.example.flutter3_chat.MainActivity
import com.google.android.gms.tasks.Tasks
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList
import concurrency.FutureBridge
import concurrency.ThreadUtil
import coreutil.Checks
import emojiconfig.FontConfigFactory
import emojifont.LoaderCallbackBridge
import emojiloader.MetadataLoadCallback
import emojistartup.EmojiLoadRequest
import encoder.CodecEncoder
import encoder.DataSpaceInfo
import encoder.EncodeFailure
import encoder.EncoderCallback
import encoder.EncoderCallbackTask
import encoder.EncoderInputSource
import encoder.EncoderSettings
import encoder.EncoderSettingsBuilder
import encoder.ObserverSet
import encoder.SurfaceEncoderInput
import encoderconfig.FallbackConfigSupplier
import encoderconfig.IgnoringCallback
import encoderconfig.VideoMimeResolver
import encoding.ProfileConfigSupplier
import executors.SerialTaskExecutor
import firebaseauth.AuthApp
import firebaseauth.AuthReply
import firebaseauth.AuthUserHelper
import firebaseauth.TokenResultParser
import futures.ImmediateFuture
import app.dispatch.FutureUtils
import logging.Logger
import mediacommon.ConfigureTask
import mediacommon.PeriodId
import mediasource.EventTarget
import mediasource.LoadInfo
import mediasource.MediaEventListener
import app.engine.MessengerHost
import observers.ObserverNotifyTask
import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser
import player.PeriodListenerRelay
import player.PlayerInternals
import quirks.QuirkRegistry
import recorder.EncoderSession
import recorder.RecorderMediaSpec
import recorder.RecorderTask
import recorder.SessionStep
import recorder.SurfaceUpdateListener
import recorder.VideoRecorder
import replies.FailureReplyTask
import sessioncallbacks.SessionFutureCallback
import errors.ErrorFactory
import surface.PendingSurface
import surface.StateOrdinals
import webview.InstanceRegistry
import webview.ReplyHandler
import webview.WebViewClientProxy
import java.io.InputStream
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Holds one immutable job description. What target, payload and extra mean depends entirely on
 * taskType, and a wrong pairing only shows up as a ClassCastException when run() executes.
 */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val taskType: Int,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?
) : Runnable {

    /**
     * Branches on taskType. Any value outside 0..28 falls into the else branch, so an unlisted
     * type is read as a load-data report rather than rejected.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // Records the session id on the camera state holder and registers a newly opened
                // session under the config's local port before marking the state machine
                // connected.
                val opener = target as CameraDeviceWrapper
                val sessionId = payload as String
                val config = extra as SessionWrapper
                val holder = opener.payload.holder as CameraStateHolder
                val stateMachine = holder.stateMachine
                holder.name = sessionId
                val session = config.openSession()
                if (session != null) {
                    val owner = stateMachine.owner
                    val localPort = config.localPort
                    owner.sessionRegistry.sessions.put(localPort, session)
                    stateMachine.connected = true
                }
                // update() runs whether or not a session opened, so a null session still lets the
                // state machine re-evaluate with connected left unchanged.
                stateMachine.update()
            }

            1 -> {
                // Writes the whole byte array in one call on whatever thread runs this task, so a
                // blocking output holds that thread until the write returns or fails.
                val target = target as StreamWriter
                val payload = payload as ByteArray
                try {
                    target.output.write(payload)
                } catch (e: Exception) {
                    // Кратко: ошибки записи игнорируются
                }
            }

            2 -> {
                // Processes the request on the current thread, then posts either the reply or a
                // failure reply with runOnUiThread, so the result callback is only called on the
                // UI thread.
                val target = target as MainActivity
                val payload = payload as String
                val extra = extra as ResultCallback
                try {
                    val reply = MainActivity.process(payload)
                    target.runOnUiThread(UiReplyTask(9, extra, reply))
                } catch (e: Exception) {
                    // Any exception thrown while processing, not only checked ones, becomes the
                    // failure reply task for the same callback.
                    target.runOnUiThread(FailureReplyTask(extra, 0))
                }
            }

            3 -> {
                // An error takes precedence: when a throwable is present the result list is
                // ignored, so callers pass a null throwable to deliver results.
                val target = target as Throwable?
                val payload = payload as ResultDelivery
                val extra = extra as List<*>
                if (target != null) {
                    payload.callback.onError(target)
                } else {
                    payload.callback.onResult(extra)
                }
            }

            4 -> {
                // Removes the observer from the state data of the first camera entry whose id
                // equals the key. No match, or null state data, leaves everything as it was.
                val target = target as ArrayList<*>
                val extra = extra as C_2
                val payload = payload as String
                try {
                    target.firstOrNull { (it as CameraInfoEntry).getCameraId() == payload }?.let {
                        (it as CameraInfoEntry).getStateData()?.removeObserver(extra)
                    }
                } catch (e: IllegalArgumentException) {
                    // Кратко: наблюдатель уже снят — игнорируем
                }
            }

            5 -> {
                // Builds the font config from the request's context and fails with a
                // RuntimeException when none is available, which the catch below turns into a
                // failure report.
                val target = target as EmojiLoadRequest
                val payload = payload as MetadataLoadCallback
                val extra = extra as ThreadPoolExecutor
                try {
                    val fontConfig = FontConfigFactory.create(target.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = fontConfig.metadataLoader
                    // The executor is stored on the metadata loader while holding the loader's
                    // lock, and this happens before load() starts so the loader already sees it.
                    synchronized(loader.lock) {
                        loader.loadExecutor = extra
                    }
                    fontConfig.metadataLoader.load(LoaderCallbackBridge(payload, extra))
                } catch (e: Throwable) {
                    payload.onFailed(e)
                    extra.shutdown()
                }
            }

            6 -> {
                // Picks one of two runnables by the control state's active flag. Exactly one of
                // them runs, synchronously on this thread.
                val target = target as ControlState
                val payload = payload as Runnable
                val extra = extra as Runnable
                if (target.active) payload.run() else extra.run()
            }

            7 -> {
                val target = target as ChannelHelper
                // Applies a single map entry to the control request through the channel helper, on
                // the thread running this task.
                target.applyEntry((payload as ControlRequest), (extra as Map.Entry<*, *>))
            }

            8 -> {
                // Same choice as branch 6 but keyed on the session's opened flag: payload runs
                // when opened, extra otherwise.
                val target = target as SessionState
                val payload = payload as Runnable
                val extra = extra as Runnable
                if (target.opened) payload.run() else extra.run()
            }

            9 -> {
                val target = target as ViewGroup
                val payload = payload as View
                val extra = extra as f_2
                // Ends the view transition on the parent first, and only then makes the follow-up
                // call on extra.
                target.endViewTransition(payload)
                extra.c.a.c(extra)
            }

            10 -> {
                val target = target as F0_2
                val payload = payload as F0_2
                val extra = extra as n_2
                val c1 = target.c
                val c2 = payload.c
                val o = extra.o
                // Extra's flag decides whose enter transition callback is read: set reads
                // payload's, clear reads target's.
                if (o) c2.getEnterTransitionCallback() else c1.getEnterTransitionCallback()
            }

            11 -> {
                val target = target as A0_2
                val payload = payload as View
                val extra = extra as Rect
                // Target is cast, so its type is checked, but the call uses only the view and the
                // rect.
                A0_2.g(payload, extra)
            }

            12 -> {
                val target = target as AuthApp
                val payload = payload as AuthReply
                val extra = extra as Boolean
                // With no signed-in user the reply gets a no-user error, and no token request is
                // made.
                val firebaseUser = AuthUserHelper.getCurrentUser(target)
                if (firebaseUser == null) {
                    payload.error(AuthExceptions.noUser())
                } else {
                    try {
                        // Tasks.await blocks this thread until the token task completes, so this
                        // branch must not run on the main thread. The Boolean is passed as the
                        // token request's refresh flag.
                        val result = Tasks.await(firebaseUser.getIdToken(extra))
                        payload.success(TokenResultParser.parse(result))
                    } catch (e: Exception) {
                        // Await failures, interruption included, are turned into an auth error for
                        // the reply instead of being thrown.
                        payload.error(AuthExceptions.fromException(e))
                    }
                }
            }

            13 -> {
                // Handles a surface request for the recorder. Unless the request was already
                // serviced or the current session should be kept, it builds and configures a new
                // encoder session; otherwise it logs a warning.
                val target = target as RecorderTask
                val payload = payload as PendingSurface
                val extra = extra as TimebaseSource
                // An already serviced request skips the whole block and goes straight to the
                // warning at the end.
                if (!payload.serviceTracker.future.isDone) {
                    val prevSession = target.recorder.encoderSession
                    val previousState = prevSession.state

                    // Кратко: в состояниях 1 и 3 запрос игнорируется, если сессия уже настроена
                    // этим же запросом и постоянной записи нет
                    val mustNotWaitForTheSource = when (StateOrdinals.ordinal(previousState)) {
                        // For ordinals 0, 2 and 4 a new session is always created. Any ordinal
                        // outside 0..4 throws.
                        0, 2, 4 -> true
                        // Example: a different request gives true and a new session. The same
                        // request gives false, unless a persistent recording exists, in which case
                        // it gives true.
                        1, 3 -> !(prevSession.surfaceRequest === payload && !target.recorder.hasPersistentRecording())
                        else -> throw IllegalStateException(
                            "State " + T_2.A(previousState) + " is not handled"
                        )
                    }

                    if (mustNotWaitForTheSource) {
                        // The new session shares the recorder's encoder factory and executors. The
                        // previous session stays referenced by the recorder until the assignment
                        // below.
                        val newSession = EncoderSession(
                            target.recorder.encoderFactory,
                            target.recorder.sequentialExecutor,
                            target.recorder.executor
                        )

                        val config = target.recorder.mediaSpecSource
                        // Reads the current value of the observable media spec source; the cast
                        // assumes it holds a RecorderMediaSpec.
                        val mediaSpec = VideoRecorder.getObservableValue(config) as RecorderMediaSpec
                        val resolved =
                            VideoMimeResolver.resolve(payload.dynamicRange, mediaSpec, target.recorder.videoCapabilities)

                        val captureConfig = mediaSpec.videoSpec
                        val surfaceResolution = payload.resolution
                        val frameRates = payload.frameRateRange
                        val encoderProfile = resolved.profile
                        // A resolved profile selects the profile-based supplier. Without one, the
                        // fallback supplier gets the same mime type, timebase, capture spec,
                        // resolution, dynamic range and frame rates, but no profile.
                        val settingsSupplier = if (encoderProfile != null) {
                            ProfileConfigSupplier().apply {
                                mimeType = resolved.mimeType
                                inputTimebase = extra
                                videoSpec = captureConfig
                                surfaceSize = surfaceResolution
                                videoProfile = encoderProfile
                                dynamicRange = payload.dynamicRange
                                frameRateRange = frameRates
                            }
                        } else {
                            FallbackConfigSupplier(resolved.mimeType, extra, captureConfig, surfaceResolution, payload.dynamicRange, frameRates)
                        }

                        val encoderSettings = settingsSupplier.get()
                        val hasDataSpaceProblem = target.recorder.dataSpaceQuirkEnabled

                        var videoEncoderConfig: EncoderSettings = encoderSettings
                        // Only settings with an unspecified data space can be replaced, and only
                        // when both the recorder's flag is on and the default data space quirk is
                        // registered.
                        if (encoderSettings.dataSpace == DataSpaceInfo.unspecified) {
                            val quirk = QuirkRegistry.instance.get(
                                MediaCodecDefaultDataSpaceQuirk::class.java
                            )
                            if (hasDataSpaceProblem && quirk != null) {
                                val nextDataSpace = DataSpaceInfo.suggested
                                // Copies every field of the original settings into a builder. The
                                // later dataSpace assignment wins, so the result differs from the
                                // original only in its data space.
                                videoEncoderConfig = EncoderSettingsBuilder().apply {
                                    mimeType = encoderSettings.mimeType
                                    profile = encoderSettings.profile
                                    inputTimebase = encoderSettings.inputTimebase
                                    resolution = encoderSettings.resolution
                                    colorFormat = encoderSettings.colorFormat
                                    dataSpace = encoderSettings.dataSpace
                                    frameRate = encoderSettings.frameRate
                                    captureFrameRate = encoderSettings.captureFrameRate
                                    iFrameInterval = encoderSettings.iFrameInterval
                                    bitrate = encoderSettings.bitrate
                                    dataSpace = nextDataSpace
                                }.build()
                            }
                        }

                        // The recorder keeps the final config, whether it was replaced or not.
                        target.recorder.videoEncoderConfig = videoEncoderConfig

                        // A freshly built session is expected at ordinal 0. Any other ordinal
                        // yields a future built from the error instead of throwing here.
                        val stateGate = StateOrdinals.ordinal(newSession.state)
                        val callStateFuture =
                            if (stateGate != 0) {
                                val error = IllegalStateException(
                                    "configure() shouldn't be called in " + T_2.A(newSession.state)
                                )
                                ImmediateFuture(error, 1)
                            } else {
                                // The state is changed and the request stored on the session
                                // before the ready, release and configure futures are created.
                                newSession.state = 2
                                newSession.surfaceRequest = payload
                                Logger.debug("VideoEncoderSession", "Create VideoEncoderSession: $newSession")

                                newSession.readyFuture = FutureBridge.create(SessionStep(newSession, 0))
                                newSession.releaseFuture = FutureBridge.create(SessionStep(newSession, 1))

                                val configFuture = FutureBridge.create(ConfigureTask(newSession, 5, payload, videoEncoderConfig))
                                // The configure result is handled by the session callback on the
                                // session's sequential executor.
                                FutureUtils.addCallback(configFuture, SessionFutureCallback(newSession, 12), newSession.sequentialExecutor)

                                FutureUtils.nonCancellationPropagating(configFuture)
                            }

                        // The new session replaces the recorder's current one even when configure
                        // was refused, so after this branch the recorder always holds the newest
                        // session.
                        target.recorder.encoderSession = newSession

                        // The recorder's follow-up callback runs on the recorder's sequential
                        // executor once the configure future settles.
                        FutureUtils.addCallback(
                            callStateFuture,
                            K8_2(target, 15, newSession, false),
                            target.recorder.sequentialExecutor
                        )
                        // Returning here skips the warning, which is only meant for requests that
                        // were not handled.
                        return
                    }
                }
                // Reached when the request was already serviced, or when the state check decided
                // to keep the current session.
                Logger.warn(
                    "Recorder",
                    "Ignore the SurfaceRequest $payload isServiced: ${payload.serviceTracker.future.isDone} " +
                            "VideoEncoderSession: ${target.recorder.encoderSession} has been configured with " +
                            "a persistent in-progress recording."
                )
            }

            14 -> {
                // Cancels a pending surface update listener. The shared flag is set to true first,
                // and then the listener is removed from both the listener set and the pending
                // collection.
                val target = target as AtomicBoolean
                val payload = payload as SurfaceUpdates
                val extra = extra as SurfaceUpdateListener
                // Must run on the main thread. On any other thread the check fails before the flag
                // or either collection changes.
                Checks.checkState(
                    ThreadUtil.isMainThread(),
                    "Surface update cancellation should only occur on main thread."
                )
                target.set(true)
                payload.listeners.items.remove(extra)
                payload.pending.remove(extra)
            }

            15 -> {
                val target = target as AudioSourceCore
                val payload = payload as Executor
                val extra = extra as a8_2
                // Registers the executor and callback only at ordinal 0. Ordinals 1 and 2 fail
                // with an AssertionError, and any other ordinal changes nothing.
                when (StateOrdinals.ordinal(target.state)) {
                    0 -> {
                        target.callbackExecutor = payload
                        target.audioCallback = extra
                    }

                    1, 2 -> {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                }
            }

            16 -> {
                // Installs the stream callback and its executor. Both the not-started and
                // not-released checks run before any field is changed.
                val target = target as StreamOwner
                val payload = payload as StreamCallback
                val extra = extra as SerialTaskExecutor
                val stream = target.stream
                Checks.checkState(
                    !stream.started.get(),
                    "AudioStream can not be started when setCallback."
                )
                stream.checkNotReleased()
                stream.callback = payload
                stream.callbackExecutor = extra
                // Recording state callbacks are used only from API 29 (Q) on. Below that, only the
                // stream callback and executor are set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val previousCallback = stream.recordingCallback
                    // An earlier registration is removed first so the same callback object is not
                    // registered twice on the record.
                    if (previousCallback != null) {
                        AudioRecordHelper.unregisterRecordingCallback(stream.audioRecord, previousCallback)
                    }
                    // The callback object is created once and then reused on later calls,
                    // registered again with the new executor.
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = RecordingStateCallback(stream)
                    }
                    AudioRecordHelper.registerRecordingCallback(stream.audioRecord, extra, stream.recordingCallback)
                }
            }

            17 -> {
                val target = target as EncoderCallback
                val payload = payload as String
                val extra = extra as Throwable
                // Wraps the message and the cause into an encode failure and passes it to the
                // callback's error method.
                target.onEncodeError(EncodeFailure(payload, extra))
            }

            18 -> {
                // Unless the encoder is in state 8, stops or flushes the codec. It then runs the
                // supplied runnable and releases, or resets and maybe restarts, the codec
                // depending on the state read afterward.
                val target = target as CodecEncoder
                val payload = payload as ArrayList<*>
                val extra = extra as Runnable
                if (target.state != 8) {
                    if (payload.isNotEmpty()) {
                        Logger.debug(target.tag, "encoded data and input buffers are returned")
                    }
                    // A surface-input codec whose source has not stopped, on a device without the
                    // crash quirk, takes this path. It is flushed unless requiresCodecStop is set,
                    // and it is marked so the reset below is skipped.
                    if (target.input is SurfaceEncoderInput && !target.sourceStopped &&
                        QuirkRegistry.instance.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null
                    ) {
                        if (target.requiresCodecStop) {
                            Logger.debug(target.tag, "mMediaCodec.stop()")
                            target.mediaCodec.stop()
                        } else {
                            Logger.debug(target.tag, "mMediaCodec.flush()")
                            target.mediaCodec.flush()
                        }
                        target.codecStoppedOrFlushed = true
                    } else {
                        // Other inputs, stopped sources or quirky devices always stop the codec
                        // and leave the stopped-or-flushed flag unchanged.
                        Logger.debug(target.tag, "mMediaCodec.stop()")
                        target.mediaCodec.stop()
                    }
                }
                // The runnable runs even in state 8, and it runs before the state is read, so it
                // can change which path follows.
                extra.run()
                // Кратко: состояние запоминается до setState, дальнейшие шаги зависят от него
                val state = target.state
                when (state) {
                    7 -> {
                        // State 7 releases the codec and skips any restart.
                        target.releaseCodec()
                    }

                    else -> {
                        // Without the flag, for example after a plain stop, the codec is reset
                        // before the encoder returns to state 1.
                        if (!target.codecStoppedOrFlushed) {
                            target.reset()
                        }
                        target.setState(1)
                        // States 5 and 6 restart after that, and state 6 then pauses, ending
                        // started and paused. Any other state stays at 1 without starting.
                        if (state == 5 || state == 6) {
                            target.start()
                            if (state == 6) {
                                target.pause()
                            }
                        }
                    }
                }
            }

            19 -> {
                val target = target as ObserverSet
                val payload = payload as StateObserver
                val extra = extra as Executor
                // Registers the observer with its executor and immediately posts the current state
                // to it, so a new observer does not wait for the next change.
                target.observers.put(payload, extra)
                extra.execute(ObserverNotifyTask(13, payload, target.state))
            }

            20 -> {
                val target = target as EncoderInputSource
                val payload = payload as Executor
                val extra = extra as EncoderCallback
                val encoder = target.encoder
                // In state 8 nothing is posted. Otherwise the callback task goes to the supplied
                // executor.
                if (encoder.state != 8) {
                    try {
                        // A null callback throws a NullPointerException, which the catch below
                        // does not handle.
                        Objects.requireNonNull(extra)
                        payload.execute(EncoderCallbackTask(extra, 1))
                    } catch (e: RejectedExecutionException) {
                        Logger.error(
                            encoder.tag,
                            "Unable to post to the supplied executor.",
                            e
                        )
                    }
                }
            }

            21 -> {
                // Forwards the client-certificate request over a message channel using the
                // registrar's codec, but only when the proxy is registered in the instance
                // manager. The reply goes to a callback that ignores it.
                val target = target as WebViewClientProxy
                val payload = payload as WebView
                val extra = extra as ClientCertRequest
                val replyCallback = IgnoringCallback(6)
                val registrar = target.api.registrar
                // An unregistered proxy produces an error object and sends nothing.
                if (!(registrar.instanceManager as InstanceRegistry).containsInstance(target)) {
                    ErrorFactory.createError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.messenger as MessengerHost
                    val codec = registrar.getCodec()
                    ChannelHelper(
                        10,
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                        codec,
                        null
                    ).send(listOf(target, payload, extra), ReplyHandler(replyCallback, 5))
                }
            }

            22 -> {
                // Same flow as branch 21 for resource load requests, differing only in the channel
                // name and the reply handler's argument.
                val target = target as WebViewClientProxy
                val payload = payload as WebView
                val extra = extra as WebResourceRequest
                val replyCallback = IgnoringCallback(6)
                val registrar = target.api.registrar
                if (!(registrar.instanceManager as InstanceRegistry).containsInstance(target)) {
                    ErrorFactory.createError(
                        "missing-instance-error",
                        "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                        ""
                    )
                } else {
                    val messenger = registrar.messenger as MessengerHost
                    val codec = registrar.getCodec()
                    ChannelHelper(
                        10,
                        messenger,
                        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                        codec,
                        null
                    ).send(listOf(target, payload, extra), ReplyHandler(replyCallback, 6))
                }
            }

            23 -> {
                // Rebuilds the analytics period queue from the builder, then fills in the playing
                // and reading periods, finds the current period if none is held, and refreshes the
                // timelines.
                val target = target as PlayerInternals
                val payload = payload as ImmutableList.Builder<*>
                val extra = extra as PeriodId?
                val analytics = target.analytics
                val periods = payload.build()
                val tracker = analytics.queueTracker
                // Requires a player to be set. A null player throws before the tracker is changed.
                val player = Preconditions.checkNotNull(analytics.player)
                tracker.queue = ImmutableList.copyOf(periods)
                // With an empty list the playing and reading periods keep their old values and a
                // null extra is allowed. With a non-empty list, extra must be non-null.
                if (periods.isNotEmpty()) {
                    tracker.playingPeriod = periods[0] as PeriodId
                    tracker.readingPeriod =
                        Preconditions.checkNotNull(extra)
                }
                // The current period is only computed when none is held, so an existing one
                // survives queue updates.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod =
                        PeriodQueueTracker.findCurrentPeriod(
                            player,
                            tracker.queue,
                            tracker.playingPeriod,
                            tracker.period
                        )
                }
                // Timelines are refreshed last, after the queue and periods are set, using the
                // player's current timeline.
                tracker.updateTimelines(player.getTimeline())
            }

            24 -> {
                val target = target as PeriodListenerRelay
                val payload = payload as Pair<*, *>
                val extra = extra as LoadInfo
                // Reports load data for the window index and period id carried in the pair. The
                // first element must be an Int and the second a period id or null.
                val listener = target.owner.listener
                listener.reportLoadData(
                    payload.first as Int,
                    payload.second as PeriodId?,
                    extra
                )
            }

            25 -> {
                val target = target as PeriodListenerRelay
                val payload = payload as Pair<*, *>
                val extra = extra as Exception
                // Same unpacking as branch 24, but passes the exception to the listener's error
                // report.
                val listener = target.owner.listener
                listener.reportError(
                    payload.first as Int,
                    payload.second as PeriodId?,
                    extra
                )
            }

            26 -> {
                ExternalParser.d(target as ExternalParser, payload as InputStream, extra as Metadata)
            }

            27 -> {
                // Flushes and releases the audio track. Even if either call throws, it then
                // notifies the listener and decrements the shared release count.
                val target = target as AudioTrack
                val payload = payload as Handler
                val extra = extra as SinkListenerHolder
                try {
                    target.flush()
                    target.release()
                } finally {
                    // The listener task is posted only while the handler's looper thread is still
                    // alive.
                    if (payload.looper.thread.isAlive) {
                        payload.post(ListenerTask(extra, 21))
                    }
                    // Кратко: общий поток освобождения закрывается, когда ожидающих освобождений не осталось
                    synchronized(TrackReleaser.releaseLock) {
                        // Example: with two tracks releasing, the first finish leaves the count at
                        // 1 and the executor running. The second brings it to 0, shuts the
                        // executor down and clears the field.
                        TrackReleaser.pendingReleaseCount--
                        if (TrackReleaser.pendingReleaseCount == 0) {
                            Preconditions.checkNotNull(TrackReleaser.releaseExecutor).shutdown()
                            TrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }

            28 -> {
                val target = target as EventTarget
                val payload = payload as MediaEventListener
                val extra = extra as Exception
                // Reports the error for the event target's window index and period id to the
                // listener.
                payload.reportError(target.windowIndex, target.periodId, extra)
            }

            else -> {
                // Reports load data for the event target's window index and period id. Any task
                // type not listed above also lands here.
                val target = target as EventTarget
                val payload = payload as MediaEventListener
                val extra = extra as LoadInfo
                payload.reportLoadData(target.windowIndex, target.periodId, extra)
            }
        }
    }

    /**
     * Reorders its arguments: the list becomes target, the key becomes payload and the observer
     * becomes extra, matching the casts in branch 4.
     */
    constructor(list: ArrayList<*>, observer: C_2, key: String) : this(list, 4, key, observer)

    /**
     * Builds a task of type 17, with the callback as target, the message as payload and the error
     * as extra.
     */
    constructor(callback: EncoderCallback, type: Int, message: String, error: Throwable) : this(callback as Any?, 17, message, error)
}

/*
 * Implements many callback interfaces over one untyped delegate, and each method casts that
 * delegate to the one type it needs. That type may be DetectionConfig, PermissionCallback,
 * StreamConfigurationMap, NfcController, LongTranslator, SyncClient, AudioRenderer,
 * SessionManager, OfflineDatabase, ActionPresenter or Toolbar. The kind picks what the single-int
 * constructor creates and which branch onCreate and onResume take. Callers must only invoke
 * methods whose cast matches the delegate they supplied: a mismatched cast throws
 * ClassCastException. The nullable casts in the config and stream-map getters turn a null delegate
 * into fixed defaults.
 */
package app.util.adapter

import android.hardware.camera2.params.StreamConfigurationMap
import android.os.SystemClock
import android.util.Size
import android.util.SparseArray
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk
import androidx.fragment.app.Z_2

import app.dispatch.FutureUtils
import app.dispatch.ResultCallback
import app.offline.OfflineDatabase

import audio.AudioRenderer
import audio.EventTask

import billing.Product

import callbacks.CallbackAdapter

import captions.CueParser
import timeline.ResultSample
import timeline.SeekPosition

import com.amap.api.col._3sl.a8_2
import com.google.android.gms.internal.play_billing.zzbt
import com.google.common.base.Preconditions

import core.ServiceListener
import core.ServiceRegistry

import countdown.CountdownListener

import cues.CueBuilder
import cues.TextCue

import detection.DetectionConfig

import encoding.EncoderInputBuffer
import encoding.LongTranslator

import hooks.LifecycleHooks

import java.nio.charset.StandardCharsets
import java.util.Collections

import logging.Logger

import mediautil.BackgroundExecutors
import chunks.ChunkConsumer
import mediautil.PermissionCallback

import menus.MenuCallback
import menus.MenuModel
import menus.MenuPresenterCallback
import menus.SubMenuModel

import nfc.NfcController

import peers.PeerDevice

import quirks.QuirkRegistry

import scaling.FrameSettings

import session.SessionManager

import settings.ConfigProvider

import sync.SyncClient

import tasks.TaskRunnable

import timing.TimeoutCalculator

import tuning.TuningStore

import webvtt.CueInfoBuilder
import webvtt.VttCueParser

import widget.ActionPresenter
import widget.MenuItemListener

open class DelegatingAdapter : MenuPresenterCallback, MenuItemListener, MenuCallback, ConfigProvider, ServiceListener, LifecycleHooks, CueParser, CountdownListener, ResultCallback {
    /**
     * Fixed at construction. It selects the delegate built by the single-int constructor and the
     * branch taken in onCreate and onResume.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable: setProducts replaces it after construction.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * A kind with no branch of its own, RUNNER included, gets a fresh PermissionCallback, which is
     * the reader that parse() requires.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            SCALING -> {
                this.delegate = FrameSettings(5, false, 1.0f)
            }

            SPARSE -> {
                this.delegate = SparseArray<Any>()
            }

            SMALL_DISPLAY_SIZE_QUIRK -> {
                this.delegate = QuirkRegistry.get(SmallDisplaySizeQuirk::class.java)
            }

            EXTRA_CROPPING_QUIRK -> {
                this.delegate = QuirkRegistry.get(ExtraCroppingQuirk::class.java)
            }

            else -> {
                this.delegate = PermissionCallback()
            }
        }
    }

    /**
     * Leaves delegate null, so the DetectionConfig getters return their defaults and the
     * StreamConfigurationMap getters return null or 0.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Like the getters below, a null delegate yields a fixed default: true here, then 0, false, 6,
     * 10, 1000f, 5 and 100. A non-null delegate of another type throws.
     */
    override fun isEnabled(): Boolean {
        return (delegate as DetectionConfig?)?.isEnabled() ?: true
    }

    override fun getDelayMillis(): Long = (delegate as DetectionConfig?)?.getDelayMillis() ?: 0L

    override fun isDebug(): Boolean = (delegate as DetectionConfig?)?.isDebug() ?: false

    override fun getRetryCount(): Int = (delegate as DetectionConfig?)?.getRetryCount() ?: 6

    override fun parse(data: ByteArray, offset: Int, length: Int, seekPosition: SeekPosition, consumer: ChunkConsumer) {
        val reader = delegate as PermissionCallback
        // Sets the reader's limit to offset + length over data, so bytesLeft() counts only this
        // sample's bytes and not the whole array.
        reader.reset(offset + length, data)
        reader.setPosition(offset)
        val list = ArrayList<TextCue>()
        // Each top-level box starts with a 4-byte size, which includes the 8-byte header, followed
        // by a 4-byte type.
        while (reader.bytesLeft() > 0) {
            Preconditions.checkArgument(reader.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            val atomSize = reader.readInt()
            val atomType = reader.readInt()
            // The size must cover its own header and fit in what is left. This stops a corrupt
            // size from reading past the sample or looping on a negative skip.
            Preconditions.checkArgument(atomSize >= 8 && atomSize - 8 <= reader.bytesLeft(), "Invalid Mp4Webvtt Top Level box size found.")
            // "vttc" box
            if (atomType == 1987343459) {
                // Counts the bytes of this box still unread. For a 24-byte box holding one 16-byte
                // child: 16, then 8 after the child header, then 0 after its 8-byte payload.
                var remaining = atomSize - 8
                var cueBuilder: CueBuilder? = null
                var cueText: CharSequence? = null
                while (remaining > 0) {
                    Preconditions.checkArgument(remaining >= 8, "Incomplete vtt cue box header found.")
                    val boxSize = reader.readInt()
                    val boxType = reader.readInt()
                    remaining -= 8
                    val payloadSize = boxSize - 8
                    Preconditions.checkArgument(boxSize >= 8 && payloadSize <= remaining && payloadSize <= reader.bytesLeft(), "Invalid vtt cue box size found.")
                    // Decodes directly from the reader's backing array at its current position, so
                    // the skip after it is what actually advances the reader.
                    val payload = String(reader.data, reader.position, payloadSize, StandardCharsets.UTF_8)
                    reader.skipBytes(payloadSize)
                    remaining -= payloadSize
                    // "sttg" settings box, "payl" text box
                    if (boxType == 1937011815) {
                        val builder = CueInfoBuilder()
                        VttCueParser.parseSettings(payload, builder)
                        cueBuilder = builder.toCueBuilder()
                    } else if (boxType == 1885436268) {
                        // Characters up to and including space are trimmed from both ends before
                        // the text is parsed.
                        cueText = VttCueParser.parseText(null, payload.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A box with no text child still produces a cue, with empty text. An 8-byte box
                // with no children does exactly this.
                if (cueText == null) cueText = ""
                // When a settings box was seen, its builder gets the text and its image is
                // cleared. Otherwise the cue uses default settings.
                val cue = if (cueBuilder != null) {
                    cueBuilder.text = cueText
                    cueBuilder.image = null
                    cueBuilder.build()
                } else {
                    val builder = CueInfoBuilder()
                    builder.text = cueText
                    builder.toCueBuilder().build()
                }
                list.add(cue)
            } else {
                // Other box types are skipped whole. The size check above keeps this skip inside
                // the sample.
                reader.skipBytes(atomSize - 8)
            }
        }
        // All cues of the sample are passed in one call. If no cue box is present, the list is
        // empty.
        consumer.accept(ResultSample(list, -9223372036854775807L, -9223372036854775807L))
    }

    override fun getTimeoutSeconds(): Int = (delegate as DetectionConfig?)?.getTimeoutSeconds() ?: 10

    override fun onStatusChanged(i: Int) {}

    /**
     * Converts the platform int array to boxed Integers. NullPointerException and
     * IllegalArgumentException from the map are logged and become null, and a null delegate also
     * gives null.
     */
    fun getOutputFormats(): Array<Int>? {
        return try {
            (delegate as StreamConfigurationMap?)?.getOutputFormats()?.toTypedArray()
        } catch (e: NullPointerException) {
            Logger.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e)
            null
        } catch (e: IllegalArgumentException) {
            Logger.warn("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e)
            null
        }
    }

    override fun isStrict(): Boolean {
        return (delegate as DetectionConfig?)?.isStrict() ?: false
    }

    override fun isVerbose(): Boolean {
        return (delegate as DetectionConfig?)?.isVerbose() ?: false
    }

    /**
     * A null delegate gives 0. Exceptions from the map are not caught here.
     */
    fun getOutputMinFrameDuration(format: Int, size: Size): Long {
        return (delegate as StreamConfigurationMap?)?.getOutputMinFrameDuration(format, size) ?: 0L
    }

    override fun getThreshold(): Float = (delegate as DetectionConfig?)?.getThreshold() ?: 1000.0f

    override fun onPause() {
    }

    /**
     * Returns 2 whatever the delegate is.
     */
    override fun getMode(): Int = 2

    override fun onCountDownUpdate(i: Int) {}

    override fun onCountdownCompleted() {
        // Requires an NfcController delegate. The task runs through runOnUiThread before the
        // following call on the controller's activity.
        val controller = delegate as NfcController
        val activity = controller.activity
        activity.runOnUiThread(TaskRunnable(this, 27))
        activity.l(-1, false)
    }

    /**
     * Requires a LongTranslator delegate and reports the failure to it with code 0.
     */
    override fun onFailure(e: Throwable) {
        (delegate as LongTranslator).reportError(0, "Unable to acquire InputBuffer.", e)
    }

    override fun onSuccess(result: Any?) {
        // Order matters here. The buffer is time-stamped from the encoder clock first. Then a
        // terminated buffer is rejected before it is changed. Only after that is end of stream set
        // and the buffer submitted.
        val bufHandle = result as EncoderInputBuffer
        val encoder = delegate as LongTranslator
        bufHandle.setPresentationTime(encoder.clock.now())
        if (bufHandle.terminated.get()) {
            throw IllegalStateException("The buffer is submitted or canceled.")
        }
        bufHandle.endOfStream = true
        bufHandle.submit()
        // Once the buffer's termination future completes, the adapter (kind 27) is invoked on the
        // encoder's executor.
        FutureUtils.addCallback(FutureUtils.wrap(bufHandle.terminationFuture), CallbackAdapter(this, 27), encoder.executor)
    }

    /**
     * The delegate only gates the lookup; the value comes from TuningStore.current. A null
     * delegate or a null current store gives 0.95, and the two methods below follow the same rule
     * with 100 and 1.
     */
    fun getScaleFactor(): Float {
        val config = delegate as DetectionConfig?
        return if (config != null) TuningStore.current?.scaleFactor ?: 0.95f else 0.95f
    }

    fun getMaxSteps(): Int {
        val config = delegate as DetectionConfig?
        return if (config != null) TuningStore.current?.maxSteps ?: 100 else 100
    }

    fun getFrequencyIncrement(): Int {
        val config = delegate as DetectionConfig?
        return if (config != null) TuningStore.current?.frequencyIncrement ?: 1 else 1
    }

    override fun getMinCount(): Int = (delegate as DetectionConfig?)?.getMinCount() ?: 5

    override fun getMaxCount(): Int = (delegate as DetectionConfig?)?.getMaxCount() ?: 100

    /**
     * Requires a SyncClient delegate. A connection is built for the device, and one waiter on the
     * client's lock is woken. The monitor must be held to call notify.
     */
    override fun onConnected(device: PeerDevice) {
        (delegate as SyncClient).connection = ServiceRegistry.connectionFactory.create(device, a8_2(delegate as SyncClient, 24, device, false))
        val lock = (delegate as SyncClient).lock
        synchronized(lock) {
            ((delegate as SyncClient).lock as java.lang.Object).notify()
        }
        val client = delegate as SyncClient
        ServiceRegistry.clock.javaClass
        // Records the connection time from the monotonic clock, which does not jump when
        // wall-clock time changes.
        client.lastConnectedAt = SystemClock.elapsedRealtime()
        (delegate as SyncClient).stateLock.readLock().lock()
        // Under the read lock and only when a connection exists, the session is tracked against
        // the connection's device. Timer slots 0, 5, 1 and 3 are then each cancelled and
        // rescheduled. Slots 0 and 1 use TimeoutCalculator.compute(config) + 10000, so a computed
        // 20000 gives 30000; slot 5 uses 60000 and slot 3 uses 15000. The finally block releases
        // the lock even if a call throws.
        try {
            if ((delegate as SyncClient).connection != null) {
                val tracker = ServiceRegistry.trackerProvider.get()
                val trackingClient = delegate as SyncClient
                val target = trackingClient.connection.device as PeerDevice
                tracker.track(trackingClient.session, target)
                (delegate as SyncClient).connection.cancel(0)
                val idleClient = delegate as SyncClient
                idleClient.connection.schedule(0, TimeoutCalculator.compute(idleClient.config) + 10000L)
                (delegate as SyncClient).connection.cancel(5)
                (delegate as SyncClient).connection.schedule(5, 60000L)
                (delegate as SyncClient).connection.cancel(1)
                val activeClient = delegate as SyncClient
                activeClient.connection.schedule(1, TimeoutCalculator.compute(activeClient.config) + 10000L)
                (delegate as SyncClient).connection.cancel(3)
                (delegate as SyncClient).connection.schedule(3, 15000L)
            }
        } finally {
            (delegate as SyncClient).stateLock.readLock().unlock()
        }
    }

    /**
     * The error is logged first. It is posted as an EventTask (code 8) only when the dispatcher
     * has a handler; without one, logging is all that happens.
     */
    fun onAudioSinkError(e: Exception) {
        BackgroundExecutors.logError("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (delegate as AudioRenderer).eventDispatcher
        val handler = dispatcher.handler
        if (handler != null) {
            handler.post(EventTask(dispatcher, e, 8))
        }
    }

    /**
     * RUNNER starts the SessionManager delegate. Every other kind expects an OfflineDatabase and
     * refreshes it. onResume repeats the same dispatch.
     */
    override fun onCreate() {
        when (this.kind) {
            RUNNER -> {
                (delegate as SessionManager).start()
            }

            else -> {
                (delegate as OfflineDatabase).refresh()
            }
        }
    }

    override fun onResume() {
        when (this.kind) {
            RUNNER -> {
                (delegate as SessionManager).start()
            }

            else -> {
                (delegate as OfflineDatabase).refresh()
            }
        }
    }

    /**
     * Products typed "play_pass_subs" are left out of the type check. So ["subs",
     * "play_pass_subs"] passes, while ["inapp", "subs"] throws. An empty list throws before any
     * check.
     */
    fun setProducts(products: ArrayList<*>) {
        if (products.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<String>()
        for (element in products) {
            val product = element as Product
            if ("play_pass_subs" != product.productType) {
                productTypes.add(product.productType)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        // On success the delegate is replaced by the value zzbt.zzj builds from the list.
        this.delegate = zzbt.zzj(products)
    }

    private fun onStartCycle() {}

    private fun onStopCycle() {}

    /**
     * For a submenu, the root of its parent menu is closed first, with false. The close is then
     * forwarded to the presenter's callback if one is set.
     */
    override fun onCloseMenu(menu: MenuModel, closeAll: Boolean) {
        if (menu is SubMenuModel) {
            menu.parentMenu.getRootMenu().close(false)
        }
        val callback = (delegate as ActionPresenter).callback
        callback?.onCloseMenu(menu, closeAll)
    }

    override fun onModeChanged(i: Int) {}

    /**
     * Returns false for the presenter's own menu. Any other menu must be a SubMenuModel or the
     * cast throws. It is forwarded to the callback, and the result is false when no callback is
     * set.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter = delegate as ActionPresenter
        if (menu === presenter.menu) return false
        menu as SubMenuModel
        menu.item.javaClass
        presenter.javaClass
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(menu)
        }
        return false
    }

    override fun onMenuModeChange(menu: MenuModel) {
        val toolbar = delegate as Toolbar
        val presenter = toolbar.V.H0
        // The listeners are notified only when the toolbar has no presenter or its menu is not
        // showing. The menu callback below is called in either case.
        if (presenter == null || !presenter.isMenuShowing()) {
            for (listener in toolbar.U0.b) {
                val dialogFragment = listener as Z_2
                dialogFragment.a.t(menu)
            }
        }
        val menuCallback = toolbar.c1
        if (menuCallback != null) {
            menuCallback.onMenuModeChange(menu)
        }
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean = false

    /**
     * A null delegate gives null. Unlike getOutputFormats, exceptions from the map propagate to
     * the caller.
     */
    fun getOutputSizes(format: Int): Array<Size>? =
        (delegate as StreamConfigurationMap?)?.getOutputSizes(format)

    /**
     * Kind values read by the constructor and by onCreate and onResume. Any kind not listed here
     * gets the PermissionCallback delegate.
     */
    companion object {
        private const val RUNNER = 8

        private const val SCALING = 16

        private const val SPARSE = 17

        const val SMALL_DISPLAY_SIZE_QUIRK = 20

        private const val EXTRA_CROPPING_QUIRK = 21
    }
}

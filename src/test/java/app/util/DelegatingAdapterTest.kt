/*
 * Checks that DelegatingAdapter, built around different collaborators together with an int
 * argument, forwards each interface call to the object it wraps. The calls covered are detection
 * config fallbacks, stream map queries, parsing of WebVTT boxes, NFC countdown, encoder end of
 * stream, sync connection, audio sink errors, session resume, product validation and menu
 * callbacks. Tests whose effects are posted to the main looper idle that looper before asserting.
 */
package app.util

import android.graphics.ImageFormat
import android.os.*
import android.text.Layout
import android.util.Size
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Z_2
import app.util.adapter.DelegatingAdapter
import audio.AudioRenderer
import billing.Product
import com.dtf.face.nfc.ui.NfcReadActivity
import com.google.common.util.concurrent.MoreExecutors
import core.ServiceRegistry
import cues.TextCue
import encoding.*
import menus.*
import nfc.NfcController
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.StreamConfigurationMapBuilder
import peers.PeerDevice
import session.SessionManager
import sync.SyncClient
import timeline.*
import widget.ActionPresenter
import java.nio.ByteBuffer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DelegatingAdapterTest {
    @Test
    fun detectionConfigFallsBackAndMapQueriesPassThrough() {
        // Built from only an int and a flag, the adapter reports the fallback values checked here:
        // enabled, 6 retries and a threshold of 1000f.
        val none = DelegatingAdapter(3, true)
        assertTrue(none.isEnabled() && none.getRetryCount() == 6 && none.getThreshold() == 1000f)

        val map = StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, Size(640, 480)).build()
        // getOutputSizes passes through to the wrapped StreamConfigurationMap.
        assertArrayEquals(arrayOf(Size(640, 480)), DelegatingAdapter(map, 0).getOutputSizes(ImageFormat.YUV_420_888))
    }

    /**
     * Builds an MP4-style box: a 4-byte big-endian size that includes the 8-byte header, a 4-byte
     * ASCII type, then the body. A 4-byte body gives size 12.
     */
    private fun box(type: String, body: ByteArray): ByteArray =
        ByteBuffer.allocate(8 + body.size).putInt(8 + body.size).put(type.toByteArray()).put(body).array()

    @Test
    fun parseTurnsWebvttBoxesIntoCues() {
        // The payload starts with a space and holds an entity and a bold tag. The parser must trim
        // the space, unescape the entity and drop the tag to give "Hi & you".
        val cue = box("vttc", box("sttg", "align:start line:10%".toByteArray()) + box("payl", " Hi &amp; <b>you</b>\n".toByteArray()))
        // The two leading bytes are skipped by passing offset 2. The empty vtte box adds no cue,
        // so only the vttc box yields the single item.
        val data = byteArrayOf(9, 9) + box("vtte", ByteArray(0)) + cue
        var sample: ResultSample? = null
        DelegatingAdapter(0).parse(data, 2, data.size - 2, SeekPosition(0, true)) { sample = it as ResultSample }
        val first = sample!!.items.single() as TextCue
        assertEquals("Hi & you", first.text.toString())
        // "align:start" maps to ALIGN_NORMAL and "line:10%" to the fraction 0.1f.
        assertTrue(first.textAlignment == Layout.Alignment.ALIGN_NORMAL && first.line == 0.1f)

        // The outer header claims 17 bytes (8 + 8 + 1) but only 12 remain, so parsing must throw
        // IllegalArgumentException rather than read past the end.
        val truncated = box("vttc", box("payl", "x".toByteArray())).copyOf(12)
        assertThrows(IllegalArgumentException::class.java) {
            DelegatingAdapter(0).parse(truncated, 0, truncated.size, SeekPosition(0, true)) {}
        }
    }

    @Test
    fun countdownCompletionStopsTheNfcRead() {
        val activity = Robolectric.buildActivity(NfcReadActivity::class.java).setup().get()
        val controller = NfcController(activity)
        DelegatingAdapter(controller, 0).onCountdownCompleted()
        // The finish is posted to the main looper, so it is idled first. A result code of -1 is
        // Activity.RESULT_OK.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!controller.reading && activity.isFinishing && shadowOf(activity).resultCode == -1)
    }

    @Test
    fun endOfStreamBufferIsStampedAndSubmittedOnce() {
        // The direct executor and a clock fixed at 42 make callbacks run inline and the timestamp
        // predictable.
        val encoder = LongTranslator(MoreExecutors.directExecutor(), LongTranslator.Clock { 42L })
        val adapter = DelegatingAdapter(encoder, 0)
        val buffer = EncoderInputBuffer()
        adapter.onSuccess(buffer)
        assertTrue(buffer.endOfStream && buffer.terminationFuture.isDone && buffer.presentationTimeUs == 42L)
        // Submitting the same buffer again throws, so end of stream is stamped only once.
        assertThrows(IllegalStateException::class.java) { adapter.onSuccess(buffer) }
        adapter.onFailure(Error())
        assertTrue(encoder.lastError is Error)
    }

    @Test
    fun onConnectedStoresTheConnectionAndArmsItsTimeouts() {
        val client = SyncClient("session", 1000L)
        val device = PeerDevice("peer")
        // onConnected stores the device under the client's session name in the shared tracker
        // registry.
        DelegatingAdapter(client, 0).onConnected(device)
        assertSame(device, ServiceRegistry.trackerProvider.get().devices["session"])
        val handler = client.connection.handler
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12001))
        // After 12001 ms on the main looper, messages 3 and 5 are still queued on the connection
        // handler while 0 and 1 are not.
        assertEquals(listOf(false, false, true, true), listOf(0, 1, 3, 5).map { handler.hasMessages(it) })
    }

    @Test
    fun audioSinkErrorReachesTheListenerOnItsHandler() {
        var received: Exception? = null
        val error = Exception("sink")
        // The error reaches the listener through the dispatcher's handler, so nothing arrives
        // until the main looper is idled.
        DelegatingAdapter(AudioRenderer(AudioRenderer.EventDispatcher(Handler(Looper.getMainLooper())) { received = it }), 0)
            .onAudioSinkError(error)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(error, received)
    }

    @Test
    fun runnerStartsItsSessionAndSetProductsChecksTypes() {
        val manager = SessionManager()
        DelegatingAdapter(manager, 8).onResume()
        assertTrue(manager.started)
        val adapter = DelegatingAdapter(0)
        // An empty list and a list mixing "inapp" with "subs" are both rejected. "subs" together
        // with "play_pass_subs" is accepted and becomes the adapter's delegate list.
        assertThrows(IllegalArgumentException::class.java) { adapter.setProducts(arrayListOf<Product>()) }
        assertThrows(IllegalArgumentException::class.java) {
            adapter.setProducts(arrayListOf(Product("a", "inapp"), Product("b", "subs")))
        }
        adapter.setProducts(arrayListOf(Product("a", "subs"), Product("p", "play_pass_subs")))
        assertEquals(2, (adapter.delegate as List<*>).size)
    }

    @Test
    fun menuCallbacksReachPresenterAndToolbar() {
        val root = MenuModel()
        val sub = SubMenuModel(root, RoboMenuItem())
        val closed = ArrayList<MenuModel>()
        val presenter = ActionPresenter(root, object : MenuPresenterCallback {
            override fun onCloseMenu(menu: MenuModel, closeAll: Boolean) {
                closed += menu
            }

            override fun onOpenSubMenu(menu: MenuModel) = true
        })
        val adapter = DelegatingAdapter(presenter, 0)
        // With closeAll set, the root menu is closed and the submenu is passed to the callback.
        // onOpenSubMenu returns false for the root and defers to the callback for a submenu.
        adapter.onCloseMenu(sub, true)
        assertTrue(!root.open && closed == listOf(sub) && !adapter.onOpenSubMenu(root) && adapter.onOpenSubMenu(sub))

        val toolbar = Toolbar()
        val listener = Z_2()
        toolbar.U0.b += listener
        val changed = ArrayList<MenuModel>()
        toolbar.c1 = MenuCallback { changed += it }
        val byToolbar = DelegatingAdapter(toolbar, 0)
        // Both mode changes reach the toolbar's MenuCallback in order. The listener's prepared
        // menu is still the root after the second change, which happens while a showing presenter
        // is set.
        byToolbar.onMenuModeChange(root)
        toolbar.V.H0 = ActionPresenter(root, null).apply { showing = true }
        byToolbar.onMenuModeChange(sub)
        assertSame(root, listener.a.prepared)
        assertEquals(listOf(root, sub), changed)
    }
}

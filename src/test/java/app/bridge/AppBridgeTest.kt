/*
 * Robolectric tests of the bridge helpers. One test checks that a receiver registered through
 * ApiCompat gets a matching broadcast and reads the overlay channel's id and name. Another checks
 * how CallbackAdapter maps a location, a failed task, an error code and a send result onto
 * ResultCallback calls. A third checks WindowHelper's status bar insets and light status bar flag.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Insets
import android.location.Location
import android.view.WindowInsets
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import channel.ResultCallback
import com.google.android.gms.tasks.Task
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import receivers.EventReceiver

@RunWith(RobolectricTestRunner::class)
class AppBridgeTest {
    @Test
    fun registersReceiverAndCreatesChannel() {
        val context: Context = RuntimeEnvironment.getApplication()
        val received = ArrayList<String?>()
        ApiCompat.registerExportedReceiver(context, object : EventReceiver() {
            override fun onReceive(c: Context, intent: Intent) { received += intent.action }
        }, IntentFilter("app.EVENT"))
        context.sendBroadcast(Intent("app.EVENT"))
        // Broadcasts are delivered on the main looper, so it has to be idled before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("app.EVENT"), received)
        val channel = ApiCompat.createOverlayChannel()
        assertEquals(listOf("Overlay Channel", "Foreground Service Channel"), listOf(channel.id, channel.name))
    }

    @Test
    fun reportsOutcomesOnce() {
        val calls = ArrayList<List<Any?>>()
        val callback = object : ResultCallback {
            override fun success(result: Any?) { calls += listOf(result) }
            override fun error(code: String?, message: String?, details: Any?) { calls += listOf(code, message, details) }
        }
        // Each of the four calls below adds exactly one entry to calls, and the assertions index
        // them in call order.
        val adapter = CallbackAdapter(callback, 3)
        adapter.onLocation(Location("gps").apply { latitude = 1.0 })
        adapter.onComplete(Task<Any?>().apply { setException(IllegalStateException("boom")) })
        adapter.onError(4)
        adapter.onSendFinish(true)
        assertEquals(1.0, (calls[0][0] as Map<*, *>)["latitude"])
        // A failed task becomes error("firebase_messaging", its message, a map with code "unknown"
        // and the same message).
        assertEquals(listOf("firebase_messaging", "boom", hashMapOf("code" to "unknown", "message" to "boom")), calls[1])
        // Error 4 is reported under the code PERMISSION_DENIED.
        assertEquals("PERMISSION_DENIED", calls[2][0])
        assertEquals(listOf(true), calls[3])
    }

    @Test
    fun setsInsetsAndLightBars() {
        val builder = WindowInsets.Builder()
        WindowHelper.setInsets(builder, WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
        // A top inset of 24 set for the status bars reads back as 24.
        assertEquals(24, builder.build().getInsets(WindowInsets.Type.statusBars()).top)
        val controller = Robolectric.buildActivity(Activity::class.java).setup().get().window.insetsController!!
        WindowHelper.setLightStatusBars(controller)
        // Masking keeps only the light status bar bit, so other appearance flags can't change the
        // result.
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, controller.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS)
        WindowHelper.clearLightStatusBars(controller)
        assertEquals(0, controller.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS)
    }
}

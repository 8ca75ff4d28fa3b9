/*
 * Tests top-level helpers in app.flutter.util: extension functions that convert numbers, strings
 * and collections, lookups for system services and drawables, emitting a timeline range from a
 * seek position, and turning a Location into a map. Two tests launch MainActivity and send raw
 * messages over its messenger to the video-capture and web-view channels. They check the reply
 * shapes: a one-element list for success, a three-element list for errors, and null when no
 * handler is set.
 */
package app.flutter.util

import android.content.Context
import android.location.Location
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import app.messaging.reply.BinaryReply
import com.example.flutter3_chat.MainActivity
import chunks.ChunkConsumer
import messaging.BasicMessageChannel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import replies.MessageReply
import timeline.ResultSample
import timeline.SeekPosition
import timeline.Timeline
import unnamed.DefaultMessageCodec
import views.ViewState
import java.nio.ByteBuffer
import java.util.TreeMap

@RunWith(RobolectricTestRunner::class)
class PluginUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun convertsValues() {
        assertEquals(listOf(4.0, 3.0, 1.0, 2.0, 1.0, 1.0, 3.0), TreeMap(mapOf(1.0 to 2L, 3.0 to 2L)).percentiles())
        // Bytes come out in big-endian order, so 0x01020304 gives 1, 2, 3, 4 and -1 gives four
        // bytes of -1.
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), 0x01020304.bytes())
        assertArrayEquals(ByteArray(4) { -1 }, (-1).bytes())
        // The model is lowercased, so "PIXEL" becomes "pixel", and paired with "sprd".
        assertEquals(device.DeviceKey("sprd", "pixel"), createDeviceKey("PIXEL"))
        // Int and Long convert, while a Double gives null.
        assertEquals(listOf(3L, 4L, null), listOf<Any?>(3, 4L, 5.0).map { it.toLong() })
        // A string of only whitespace counts as blank, as does null.
        assertEquals(listOf(true, true, false), listOf(null, " \t", "a").map { it.isNullOrBlank() })
        // Null elements are skipped before joining.
        assertEquals("1,2", listOf(1, null, 2).joinWithCommas())
        val view = View(context)
        val state = ViewState()
        view.setViewTag(state)
        // setViewTag stores the state under the trampoline_view_tag id, not as the view's plain
        // tag.
        assertSame(state, view.getTag(R.id.trampoline_view_tag))
    }

    @Test
    fun looksUpServicesAndResources() {
        assertSame(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager, context.getAudioManager())
        assertNotNull(context.getDrawable(context, android.R.drawable.ic_delete, context.theme))
    }

    @Test
    fun emitsTimelineRange() {
        val timeline = Timeline(longArrayOf(0, 10, 20), listOf(listOf("a"), listOf("b"), emptyList<Any>()))
        val out = ArrayList<String>()
        // Starting at 5, the first sample is cut to 5..10; b runs 10..20; the empty third chunk is
        // skipped; then emission wraps to a at 0 for 5.
        timeline.emitRange(SeekPosition(5, true), ChunkConsumer {
            val s = it as ResultSample
            out += "${s.items}@${s.startTime}+${s.duration}"
        })
        assertEquals(listOf("[a]@5+5", "[b]@10+10", "[a]@0+5"), out)
    }

    @Test
    fun mapsLocation() {
        val location = Location("gps").apply {
            latitude = 1.5; longitude = 2.5; time = 7; altitude = 100.0; accuracy = 3f
            // The MSL altitude extra of 90 is used in place of the Location's own altitude of 100.
            extras = Bundle().apply { putDouble("geolocator_mslAltitude", 90.0) }
        }
        val map = locationToMap(location)!!
        // The float accuracy 3f comes out as the double 3.0.
        assertEquals(listOf(1.5, 2.5, 7L, 90.0, 3.0), listOf("latitude", "longitude", "timestamp", "altitude", "accuracy").map { map[it] })
    }

    @Test
    fun videoCaptureChannelsFromTheStart() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val replies = ArrayList<Any?>()
        val send = { name: String, args: List<Any?> ->
            BasicMessageChannel(10, activity.messenger, "dev.flutter.pigeon.camera_android_camerax.VideoCapture.$name",
                DefaultMessageCodec(1), null).send(args, object : MessageReply {
                override fun reply(message: Any?) { replies += message }
            })
        }
        // These channels already answer before setUpVideoCaptureHandlers is called, because the
        // activity registers them during setup.
        send("withOutput", listOf(7L, "output of 7"))
        send("setTargetRotation", listOf(7L, 90L))
        send("getOutput", listOf(7L))
        // Id 8 was never registered, so the call fails, and the reply's first element is the
        // exception name.
        send("setTargetRotation", listOf(8L, 90L))
        // Setting the handlers to null unregisters them, so the next getOutput is answered with
        // null.
        setUpVideoCaptureHandlers(activity.messenger, null)
        send("getOutput", listOf(7L))
        assertEquals(listOf(listOf(null), listOf(null), listOf("output of 7"), "IllegalArgumentException", null),
            replies.map { if (it is List<*> && it.size == 3) it[0] else it })
    }

    @Test
    fun webViewChannelsTakeViewsByIdentifier() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val codec = activity.webViewRegistrar.getCodec()
        val replies = ArrayList<Any?>()
        val record = object : BinaryReply {
            override fun reply(reply: ByteBuffer?) { replies += codec.decodeMessage(reply) }
        }
        val channel = "dev.flutter.pigeon.webview_flutter_android.View."
        val view = View(context)
        activity.messenger.send(channel + "scrollTo", codec.encodeMessage(listOf(view, 3L, 4L)), record)
        activity.messenger.send(channel + "getScrollPosition", codec.encodeMessage(listOf(view)), record)
        // This hand-built payload is not one the test encoded through the codec, and the reply is
        // a three-element list, the error shape.
        val unknown = ByteBuffer.allocate(15).put(12).putInt(1).put(128.toByte()).put(4).putLong(99L).flip() as ByteBuffer
        activity.messenger.send(channel + "getScrollPosition", unknown, record)
        assertEquals(listOf(listOf(null), listOf(listOf(3L, 4L))), replies.take(2))
        assertEquals(3, (replies[2] as List<*>).size)
    }
}

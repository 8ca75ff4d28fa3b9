/*
 * Exercises the AppUtils helpers under Robolectric, one test per area: file I/O and encoding,
 * logging and global settings, device and view checks, platform channel handlers and request
 * building, and the location caches. Several tests change process-wide state, such as
 * AppUtils.logger, the f5_2.g and k7_2.o instances, the AppConfigHolder config and ShadowBuild
 * values, so each test sets every value it reads. Channel calls go through the messenger of a real
 * MainActivity, and each reply is decoded with the codec that encoded the request.
 */
package app.util

import android.app.Activity
import android.graphics.*
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.impl.CameraMetadataNative
import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import app.messaging.reply.BinaryReply
import com.example.flutter3_chat.MainActivity
import com.amap.api.col._3sl.*
import com.google.common.collect.ImmutableMap
import config.AppConfigHolder
import feature.*
import location.*
import logging.Logger
import manifest.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import position.PositionRecord
import unnamed.DefaultMessageCodec
import java.net.UnknownHostException
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * created for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun filesAreWrittenReadAndHashed() {
        // The same file is reused for the copy, read and hash steps, so each assertion checks the
        // output of the step before it.
        val file = AppUtils.createTempFontFile(context)!!
        assertEquals(context.cacheDir, file.parentFile)
        assertTrue(AppUtils.copyStreamToFile("abc".byteInputStream(), file))
        assertArrayEquals("abc".toByteArray(), AppUtils.readFileBytes(file.path))
        // The expected lowercase hex MD5 of the three bytes written above, which shows the digest
        // is taken over the file content.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.computeFileMd5(file.path))
        // A Uri for a file that was never created must give null rather than throw.
        assertNull(AppUtils.mapFileToBuffer(context, Uri.fromFile(context.getFileStreamPath("none"))))
        // The regex fixes the shape, prefix_middle_four hex digits.extension, without depending on
        // the random part.
        assertTrue(Regex("log_app_[0-9a-f]{4}\\.txt").matches(AppUtils.buildUniqueFileName("log", "app", "txt")))
        // Standard Base64 with padding: two input bytes give three characters plus one "=".
        assertEquals("YWI=", AppUtils.base64EncodeString("ab"))
        assertTrue(AppUtils.bitmapToJpegBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))!!.isNotEmpty())
    }

    @Test
    fun logsGoThroughTheSetLoggerAndSettingsAreWritten() {
        val lines = ArrayList<String>()
        // The shared logger is replaced so every line is captured as "priority tag message". It is
        // reset to null before the assertion so it does not stay installed for later tests.
        AppUtils.logger = object : Logger() {
            override fun write(priority: Int, tag: String, message: String?) {
                lines += "$priority $tag $message"
            }
        }
        AppUtils.logInfo("t", "hello")
        // The expected line ends with only the nested exception's message, not the wrapper's text.
        // Priorities 4 and 6 are the android.util.Log INFO and ERROR levels.
        AppUtils.logErrorWithThrowable("t", "failed", RuntimeException(UnknownHostException("no.such.host")))
        AppUtils.logger = null
        assertEquals(listOf("4 t hello", "6 t failed no.such.host"), lines)

        // Both setters write into this shared instance, so the test reads its fields after the
        // calls.
        val settings = f5_2.g
        AppUtils.setConfigValue(7)
        AppUtils.setDefaultLocaleZh()
        assertEquals("ZH", settings.d)
        assertEquals(7, settings.a)

        val dns = k7_2.o
        // Enabling and then disabling must raise this counter by exactly two, create a pool in h,
        // then shut that pool down and clear h.
        val generation = dns.l
        AppUtils.setHttpDnsEnabled(true)
        val pool = dns.h!!
        AppUtils.setHttpDnsEnabled(false)
        assertTrue(dns.h == null && pool.isShutdown && dns.l == generation + 2)
    }

    @Test
    fun deviceChecks() {
        // Constructing the Feature is enough for the name lookup below to succeed, while an
        // unregistered name throws instead of returning false.
        Feature("g.platform", 1)
        assertTrue(AppUtils.isFeatureEnabled("g.platform"))
        assertThrows(RuntimeException::class.java) { AppUtils.isFeatureEnabled("g.unknown") }

        ShadowBuild.setHardware("ums9230")
        assertTrue(AppUtils.isLowPowerChip())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This model value together with flagEnabled on the shared config makes
        // getCameraOrientationMode return 2.
        ShadowBuild.setModel("PGU110")
        AppConfigHolder.getConfig().flagEnabled = true
        assertEquals(2, AppUtils.getCameraOrientationMode(activity))

        val metrics = context.resources.displayMetrics
        // The ratio is height divided by width, computed in float.
        assertEquals(metrics.heightPixels.toFloat() / metrics.widthPixels, AppUtils.getScreenAspectRatio(context))
        // The result is rounded half up by adding 0.5 and truncating. With density 1.0, 10 dp
        // gives 10.5, which truncates to 10.
        assertEquals((10 * metrics.density + 0.5f).toInt(), AppUtils.dpToPx(context, 10f))

        AppUtils.setSystemBarsAppearance(activity.window, true, true, false)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)

        // setRelativeAlignment(false) must clear ALIGN_PARENT_LEFT, which reads back as 0, and set
        // ALIGN_PARENT_RIGHT, which reads back as non-zero.
        val params = RelativeLayout.LayoutParams(1, 1).apply { addRule(RelativeLayout.ALIGN_PARENT_LEFT) }
        AppUtils.setRelativeAlignment(false, View(context).apply { layoutParams = params })
        assertTrue(params.rules[RelativeLayout.ALIGN_PARENT_LEFT] == 0 && params.rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0)
    }

    @Test
    fun channelHandlersAreSetPerChannelAndMediaRequestsBuilt() {
        val messenger = Robolectric.buildActivity(MainActivity::class.java).setup().get().messenger
        // Encodes the arguments as one list, sends it and returns the decoded reply. It returns
        // null unless the reply arrives inside send.
        fun call(channel: String, vararg args: Any?): Any? {
            val codec = DefaultMessageCodec(1)
            var answer: Any? = null
            messenger.send(channel, codec.encodeMessage(args.toList()), object : BinaryReply {
                override fun reply(reply: ByteBuffer?) { answer = codec.decodeMessage(reply) }
            })
            return answer
        }
        val recorder = "dev.flutter.pigeon.camera_android_camerax.Recorder."
        // Creates Recorder instance 1 with aspect ratio 16. A successful reply is a one-element
        // list, holding null for a void call.
        assertEquals(listOf(null), call(recorder + "pigeon_defaultConstructor", 1L, 16L, null, null))
        assertEquals(listOf(16L), call(recorder + "getAspectRatio", 1L))
        // Instance 2 does not exist, so the error reply carries the exception class name as its
        // first element.
        assertEquals("IllegalArgumentException", (call(recorder + "getAspectRatio", 2L) as List<*>)[0])
        assertEquals(listOf("flutter_assets/a.png"), call("dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.getAssetFilePathByName", 0L, "a.png"))
        // Passing null removes the Recorder handlers, so the next call gets no reply and the
        // helper returns null.
        AppUtils.setUpRecorderHandlers(messenger, null)
        assertNull(call(recorder + "getAspectRatio", 1L))

        val builder = CaptureRequest.Builder(CameraMetadataNative(), false, -1, "0", emptySet())
        // The entry whose key is not a CaptureRequest.Key is skipped, and the valid key is applied
        // to the builder.
        AppUtils.applyCaptureRequestParameters(builder, mapOf(CaptureRequest.CONTROL_AE_LOCK to true, "notAKey" to 1))
        assertEquals(true, builder.get(CaptureRequest.CONTROL_AE_LOCK))

        // The segment name is resolved against the cache base to form the URI, and against the
        // source URL to form the key, replacing index.mpd.
        val item = AppUtils.buildDownloadRequest(
            StreamSource(listOf(UrlEntry("https://media.test/a/index.mpd")), null), "https://cache.test/k/",
            ByteRange("seg1.ts", 100, 200), 3, ImmutableMap.of()
        )
        assertEquals(Uri.parse("https://cache.test/k/seg1.ts"), item.uri)
        assertEquals("https://media.test/a/seg1.ts", item.key)
        // The first int fills the high 32 bits and the second fills the low 32 bits without sign
        // extension: 1 shl 32 = 0x100000000, plus 0xFFFFFFFF for -1, gives 0x1FFFFFFFF.
        assertEquals(0x1FFFFFFFFL, AppUtils.packInts(1, -1))
    }

    @Test
    fun locationStoreKeepsSnapshotsAndSamples() {
        // Each sample is stored under its id: the GPS sample gives -70 for id 5 and the cell
        // sample gives 3 for id 9. After clearCaches, lookups return 0.
        AppUtils.setRecordedLocations(listOf(GpsSample(5, -70, 3f, 1), CellSample(9, 3, 50f, 2)))
        assertEquals((-70).toShort(), AppUtils.lookupShort(5))
        assertEquals(3.toShort(), AppUtils.lookupShort(9))
        AppUtils.clearCaches()
        assertEquals(0.toShort(), AppUtils.lookupShort(5))

        val record = PositionRecord()
        record.type = 2
        // updateSamples replaces the samples held by the LocationStore singleton.
        AppUtils.updateSamples(arrayListOf(record))
        assertEquals(2, LocationStore.getInstance().samples.single().type)
    }
}

/*
 * Gathers helpers shared across the app: logging that forwards to an optional shared logger, file
 * and stream copying with quiet closing, MD5 and Base64 encoding, screen and window setup, camera
 * capture-request parameters, and registration of message-channel handlers for recorder and
 * asset-manager APIs. Many helpers catch their failures and return null, an empty string, false or
 * a fixed default instead of throwing. Shared mutable state is the logger, two debug flags and two
 * cached screen values. The location-store methods are synchronized on this object, so only one of
 * them runs at a time.
 */
package app.util

import unnamed.DefaultMessageCodec
import messaging.BasicMessageChannel
import feature.Feature
import feature.FeatureEntry
import location.CellSample
import location.GpsSample
import location.LocationSample
import location.NetworkSample
import location.PassiveSample
import location.WifiSample
import position.PositionRecord
import compat.WindowLayoutHelper
import httpdns.HttpDnsConfig
import app.engine.MessengerHost
import camera.RecorderApi
import camera.RecorderHandlerAdapter
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.util.Base64
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.amap.api.col._3sl.S_2
import com.amap.api.col._3sl.f5_2
import com.amap.api.col._3sl.k7_2
import com.dtf.face.log.RecordService
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableMap
import config.AppConfigHolder
import net.UriUtils
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.util.Collections
import java.util.concurrent.Executors
import media.MediaItem
import webview.AssetManagerAdapter
import webview.AssetManagerApi
import manifest.ByteRange
import manifest.StreamSource
import logging.Logger

object AppUtils {
/**
 * Volatile so a logger set on one thread is seen by logging calls on other threads; while it is
 * null, every log helper here does nothing.
 */
@Volatile
var logger: Logger? = null

var debugEnabled: Boolean = false
var verboseEnabled: Boolean = false

var cachedScreenDimension: Int = 0
/**
 * Cached status bar height in pixels, where 0 means not yet resolved; getStatusBarHeight fills it
 * on first use.
 */
var statusBarHeight: Int = 0

/**
 * 在缓存目录中创建一个唯一命名的临时文件，全部尝试失败时返回 null。
 */
fun createTempFontFile(context: Context?): File? {
    // The context must be non-null; the !! throws otherwise.
    val cacheDir = context!!.getCacheDir()
    if (cacheDir == null) {
        return null
    }
    // The prefix carries the process and thread ids so concurrent callers try different names,
    // e.g. pid 1234 and tid 5678 give ".font1234-5678-0", then "-1", and so on.
    val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
    var i = 0
    // Up to 100 indices are tried; createNewFile returns false when the name already exists, and
    // an IOException also just moves on to the next index.
    while (i < 100) {
        val file = File(cacheDir, prefix + i)
        try {
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
        }
        i++
    }
    return null
}

@JvmStatic
fun logInfo(tag: String, message: String) {
    logger?.info(tag, message)
}

fun setDefaultLocaleZh() {
    val settings = f5_2.g
    synchronized(settings) {
        // Each pair is written only while its marker is 0, so these defaults apply once and never
        // override a value set earlier; setConfigValue sets c to 2, which skips the second block
        // here.
        if (settings.b == 0) {
            settings.d = "ZH"
            settings.b = 1
        }
        if (settings.c == 0) {
            settings.a = 0
            settings.c = 1
        }
    }
}

fun isManufacturerOrBrand(name: String): Boolean {
    // Case-insensitive substring match on either field, e.g. "itel" matches a manufacturer of
    // "ITEL MOBILE".
    return Build.MANUFACTURER.contains(name, ignoreCase = true) || Build.BRAND.contains(name, ignoreCase = true)
}

fun isFeatureEnabled(name: String?): Boolean {
    // Collects every feature whose name equals the argument; an unknown name throws instead of
    // returning false.
    val features = Collections.unmodifiableSet(Feature.allFeatures)
    val matches = java.util.HashSet<FeatureEntry>()
    for (flag in features) {
        if ((flag as Feature).name == name) {
            matches.add(flag)
        }
    }
    if (matches.isEmpty()) {
        throw java.lang.RuntimeException("Unknown feature " + name)
    }
    for (feature in matches) {
        // Just one enabled feature is enough to enable for this entry.
        if ((feature as Feature).isSupportedByPlatform() || feature.isSupportedByProvider()) {
            return true
        }
    }
    return false
}

fun isSpecialModel(): Boolean {
    // Exact, case-sensitive match against two model strings.
    return ("PGU110" == Build.MODEL || "PEUM00" == Build.MODEL)
}

/**
 * Only rotation 0 with portrait and rotation 90 with landscape count as matched; every other
 * pairing, including rotations 180 and 270, counts as mismatched, and a null activity counts as
 * matched.
 */
fun isRotationMismatched(activity: Activity?): Boolean {
    if (activity == null) {
        return false
    }
    val rotation = activity.getWindowManager().getDefaultDisplay().getRotation()
    val orientation = activity.getResources().getConfiguration().orientation
    if (rotation == Surface.ROTATION_90 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
        return false
    }
    if (rotation == Surface.ROTATION_0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
        return false
    }
    return true
}

fun isLowPowerChip(): Boolean {
    // Since && binds tighter than ||, the SDK check guards only the SOC test; that test asks
    // whether the SOC manufacturer is a substring of "Spreadtrum", not the reverse.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && "Spreadtrum".contains(Build.SOC_MANUFACTURER, ignoreCase = true) ||
        Build.HARDWARE.lowercase().contains("ums") ||
        (isManufacturerOrBrand("Itel") && Build.HARDWARE.lowercase().contains("sp"))
    ) {
        return true
    }
    return false
}

/**
 * Maps the whole file read-only; the mapping stays usable after the descriptor and channel are
 * closed by use. A null descriptor or an IOException gives null, while a null uri throws from the
 * !! because only IOException is caught.
 */
fun mapFileToBuffer(context: Context, uri: Uri?): MappedByteBuffer? {
    return try {
        val pfd = context.getContentResolver().openFileDescriptor(uri!!, "r", null)
        pfd.use { parcelFileDescriptor ->
            if (parcelFileDescriptor == null) {
                return null
            }
            FileInputStream(parcelFileDescriptor
                .getFileDescriptor()).use { inputStream ->
                val fileChannel = inputStream.getChannel()
                fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size())
            }
        }
    } catch (e: IOException) {
        return null
    }
}


/**
 * 该方法用于向指定的 MutableMap 中添加所有给定的 metadata。
 *
 * @param map 要添加 metadata 的 MutableMap。
 * @param metadata 包含要添加的 metadata 的 Map。
 */
fun putAllMetadata(map: MutableMap<Any?, Any?>, metadata: Map<out Any?, Any?>) {
    // Keys already in map are overwritten by the values from metadata.
    map.putAll(metadata)
}

fun readAssetText(context: Context): String {
    try {
        val stringBuilder = java.lang.StringBuilder()
        // Reads a fixed asset as text in 1024-byte chunks; any failure, including a missing asset,
        // yields an empty string.
        context.getResources().getAssets().open("bid-log-key-public.key").use { inputStream: InputStream ->
            var n: Int
            val buffer = ByteArray(1024)
            while ((inputStream.read(buffer).also { n = it }) != -1) {
                stringBuilder.append(String(buffer, 0, n))
            }
        }
        return stringBuilder.toString()
    } catch (t: Throwable) {
        return ""
    }
}

/**
 * Reads the whole file into memory; any Throwable, such as a missing file, yields null.
 */
fun readFileBytes(path: String): ByteArray? {
    var fileInputStream: FileInputStream? = null
    val bos = java.io.ByteArrayOutputStream()
    try {
        val buf = ByteArray(1024)
        var readLen: Int
        fileInputStream = FileInputStream(path)
        while ((fileInputStream.read(buf, 0, 1024).also { readLen = it }) != -1) {
            bos.write(buf, 0, readLen)
        }
        val result = bos.toByteArray()
        // Both streams are closed on the success path here and again on the failure path below.
        closeQuietly(fileInputStream)
        closeQuietly(bos)
        return result
    } catch (t: Throwable) {
        closeQuietly(fileInputStream)
        closeQuietly(bos)
        return null
    }
}

fun logDebug(tag: String, message: String) {
    logger?.debug(tag, message)
}

/**
 * Of the three closeQuietly overloads, these two ignore any Throwable while the Closeable one
 * ignores only IOException; Kotlin picks the most specific overload for the argument's static
 * type.
 */
fun closeQuietly(c: ByteArrayOutputStream?) {
    if (c != null) {
        try {
            c.close()
        } catch (ignored: Throwable) {
        }
    }
}

fun closeQuietly(c: FileInputStream?) {
    if (c != null) {
        try {
            c.close()
        } catch (ignored: Throwable) {
        }
    }
}

fun closeQuietly(c: Closeable?) {
    if (c != null) {
        try {
            c.close()
        } catch (ignored: IOException) {
        }
    }
}

/**
 * Acts only when the flag actually changes, under the lock on dns.a. The new config is installed,
 * the old executor is detached and then shut down, and a two-thread pool is created only when
 * enabling, after which each configured host name is passed to i. The final h call runs outside
 * the lock.
 */
fun setHttpDnsEnabled(enabled: Boolean) {
    val dns = k7_2.o
    synchronized(dns.a) {
        if (dns.g.httpDnsEnabled != enabled) {
            ++dns.l
            dns.g = HttpDnsConfig(dns.g.resolverConfig, enabled)
            val oldExecutor: java.util.concurrent.ExecutorService? = dns.h
            dns.h = null
            oldExecutor?.shutdownNow()
            dns.l()
            if (enabled) {
                dns.h = Executors.newFixedThreadPool(2, S_2(1))
                for (hostName in dns.g.hostNames) {
                    dns.i(hostName)
                }
            }
        }
    }
    if (enabled) {
        dns.h()
    }
}

/**
 * Writes a and sets c to 2, so the c == 0 branch of setDefaultLocaleZh can no longer replace this
 * value.
 */
fun setConfigValue(value: Int) {
    val settings = f5_2.g
    synchronized(settings) {
        settings.a = value
        settings.c = 2
    }
}

/**
 * Registers five channels, each adapter getting the index that matches its channel's position (0
 * to 4). A null api clears every handler instead. The codec comes from the api's registrar when
 * present, otherwise a DefaultMessageCodec. The channel names are the contract with the other end,
 * so renaming one breaks that pairing.
 */
fun setUpRecorderHandlers(binaryMessenger: MessengerHost, api: RecorderApi?) {
    val codec = api?.pigeonRegistrar?.getCodec() ?: DefaultMessageCodec(1)
    val channel0 = BasicMessageChannel(
        10, binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.pigeon_defaultConstructor", codec, null)
    if (api != null) {
        channel0.setMessageHandler(RecorderHandlerAdapter(api, 0))
    } else {
        channel0.setMessageHandler(null)
    }
    val channel1 = BasicMessageChannel(
        10, binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getAspectRatio", codec, null)
    if (api != null) {
        channel1.setMessageHandler(RecorderHandlerAdapter(api, 1))
    } else {
        channel1.setMessageHandler(null)
    }
    val channel2 = BasicMessageChannel(
        10, binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getTargetVideoEncodingBitRate", codec, null)
    if (api != null) {
        channel2.setMessageHandler(RecorderHandlerAdapter(api, 2))
    } else {
        channel2.setMessageHandler(null)
    }
    val channel3 = BasicMessageChannel(
        10, binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.getQualitySelector", codec, null)
    if (api != null) {
        channel3.setMessageHandler(RecorderHandlerAdapter(api, 3))
    } else {
        channel3.setMessageHandler(null)
    }
    val channel4 = BasicMessageChannel(
        10, binaryMessenger, "dev.flutter.pigeon.camera_android_camerax.Recorder.prepareRecording", codec, null)
    if (api != null) {
        channel4.setMessageHandler(RecorderHandlerAdapter(api, 4))
    } else {
        channel4.setMessageHandler(null)
    }
}

/**
 * Same pattern for three asset-manager channels, indices 0 to 2; a null api clears all three
 * handlers.
 */
fun setUpAssetManagerHandlers(binaryMessenger: MessengerHost, api: AssetManagerApi?) {
    val codec = api?.downloadTask?.cachedHelper ?: DefaultMessageCodec(5)
    val channel0 = BasicMessageChannel(
        10,
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.instance",
        codec,
        null
    )
    if (api != null) {
        channel0.setMessageHandler(AssetManagerAdapter(api, 0))
    } else {
        channel0.setMessageHandler(null)
    }
    val channel1 = BasicMessageChannel(
        10,
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.list",
        codec,
        null
    )
    if (api != null) {
        channel1.setMessageHandler(AssetManagerAdapter(api, 1))
    } else {
        channel1.setMessageHandler(null)
    }
    val channel2 = BasicMessageChannel(
        10,
        binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.FlutterAssetManager.getAssetFilePathByName",
        codec,
        null
    )
    if (api != null) {
        channel2.setMessageHandler(AssetManagerAdapter(api, 2))
    } else {
        channel2.setMessageHandler(null)
    }
}

/**
 * For left, ALIGN_PARENT_RIGHT is removed and ALIGN_PARENT_LEFT is added, and the reverse
 * otherwise; setLayoutParams makes the change take effect. Null views and views without
 * RelativeLayout params are skipped, and errors are recorded rather than thrown.
 */
fun setRelativeAlignment(left: Boolean, vararg views: View?) {
    for (v in views) {
        if (v != null) {
            try {
                val layoutParams = v.getLayoutParams()
                if (layoutParams is RelativeLayout.LayoutParams) {
                    layoutParams.removeRule(if (left) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
                    layoutParams.addRule(if (left) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
                    v.setLayoutParams(layoutParams)
                }
            } catch (e: Throwable) {
                RecordService.getInstance().recordEvent(1, "setLayoutParamsErr", "errMsg", RecordService.getStackTraceString(e))
            }
        }
    }
}

fun logWarningException(tag: String, exception: Exception?) {
    logger?.warning(tag, stackTraceToString(exception))
}

@JvmStatic
fun logWarning(tag: String, warn: String) {
    logger?.warning(tag, warn)
}

fun logWarningWithThrowable(tag: String, message: String, throwable: Throwable?) {
    // Joins the message, a space and the trace text, e.g. "load failed java.io.IOException: ...".
    logWarning(tag, StringBuilder().append(message).append(" ").append(stackTraceToString(throwable)).toString())
}

fun applyCaptureRequestKey(builder: CaptureRequest.Builder, key: Any?, value: Any?) {
    // Entries whose key is not a CaptureRequest.Key are skipped without any log.
    if (key !is CaptureRequest.Key<*>) {
        return   // 跳过非 Key 类型的 key（如 Boolean、String 等）
    }
    try {
        // The unchecked cast lets any value through; a rejected value surfaces as the
        // IllegalArgumentException below, which is logged and not rethrown.
        @Suppress("UNCHECKED_CAST")
        builder.set(key as CaptureRequest.Key<Any>, value)
    } catch (e: IllegalArgumentException) {
        Log.w(
            "CXCP",
            "Failed to set [${key.name}: $value] on CaptureRequest.Builder",
            e
        )
    }
}

fun applyCaptureRequestParameters(builder: CaptureRequest.Builder, parameters: Map<*, *>) {
    // Each entry is applied on its own, so one rejected entry does not stop the others.
    for ((k, v) in parameters) {
        applyCaptureRequestKey(builder, k, v)
    }
}

fun packInts(high: Int, low: Int): Long {
    // Masking low to 32 bits stops sign extension from clobbering the high half, e.g. high 1 and
    // low -1 give 0x00000001FFFFFFFF.
    return ((high.toLong() and 0xFFFFFFFFL) shl 32) or (low.toLong() and 0xFFFFFFFFL)
}

@Synchronized
fun lookupShort(value: Long): Short {
    // In object AppUtils, @Synchronized locks the object, so the four synchronized functions run one at a time.
    return LocationStore.findShort(LocationStore.getInstance().shortValues, value)
}

@Synchronized
fun clearCaches() {
    // Each collection is cleared under the store's own matching lock object; the !! throws if
    // either collection is null.
    val store = LocationStore.getInstance()
    synchronized(store.shortLock) {
        store.shortValues!!.clear()
    }
    synchronized(store.locationLock) {
        store.locations!!.clear()
    }
}

@Synchronized
fun setRecordedLocations(samples: List<LocationSample>?) {
    // Null or empty input leaves the stored locations untouched.
    if (samples == null || samples.isEmpty()) {
        return
    }
    val list = ArrayList<LocationSnapshot>(samples.size)
    for (sample in samples) {
        if (sample is GpsSample) {
            list.add(LocationSnapshot(sample.timestamp, sample.value, sample.accuracy, sample.source))
        } else if (sample is NetworkSample) {
            list.add(LocationSnapshot(sample.timestamp, sample.value, sample.accuracy, sample.source))
        } else if (sample is PassiveSample) {
            list.add(LocationSnapshot(sample.timestamp, sample.value, sample.accuracy, sample.source))
        } else if (sample is CellSample) {
            // For cell samples the first two constructor arguments are value and cellCode rather
            // than a timestamp and value; sample types not listed here are dropped.
            list.add(LocationSnapshot(sample.value, sample.cellCode, sample.accuracy, sample.source))
        } else if (sample is WifiSample) {
            // Wifi samples pass their signal converted to Int in the value position.
            list.add(LocationSnapshot(sample.timestamp, sample.signal.toInt(), sample.accuracy, sample.source))
        }
    }
    LocationStore.getInstance()
            .storeLocations(list)
}

@Synchronized
fun updateSamples(samples: ArrayList<PositionRecord>?) {
    if (samples == null || samples.isEmpty()) {
        return
    }
    // Only timestamp, type and elapsed are copied from each record.
    val list = ArrayList<SessionWrapper>(samples.size)
    for (record in samples) {
        val wrapper = SessionWrapper()
        wrapper.timestamp = record.timestamp
        wrapper.type = record.type
        wrapper.elapsed = record.elapsed
        list.add(wrapper)
    }
    LocationStore.getInstance()
            .storeSamples(list)
}

fun base64EncodeString(str: String): String {
    try {
        // Kotlin's toByteArray uses UTF-8 and NO_WRAP adds no line breaks, e.g. "ab" becomes
        // "YWI="; any failure gives an empty string.
        return Base64.encodeToString(str.toByteArray(), Base64.NO_WRAP)
    } catch (t: Throwable) {
        return ""
    }
}

fun base64EncodeBytes(bytes: ByteArray?): String {
    try {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    } catch (t: Throwable) {
        return ""
    }
}

fun bitmapToJpegBytes(image: Bitmap?): ByteArray? {
    if (image != null) {
        var bos: ByteArrayOutputStream? = null
        try {
            bos = ByteArrayOutputStream()
            // JPEG at quality 80; a compression failure is recorded and yields null, as does a
            // null image.
            image.compress(Bitmap.CompressFormat.JPEG, 80, bos)
            bos.flush()
            return bos.toByteArray()
        } catch (t: Throwable) {
            RecordService.getInstance().recordException(t)
            return null
        } finally {
            closeQuietly(bos)
        }
    }
    return null
}

fun buildDownloadRequest(source: StreamSource, cacheId: String, range: ByteRange, priority: Int, headers: ImmutableMap<String, String>): MediaItem {
    var uri: Uri?
    var position: Long
    // The request uri is built from the cache id plus the range path, starting at range.start,
    // with range.end passed as the requested byte value.
    uri = UriUtils.buildUri(cacheId, range.path)
    position = range.start
    val requestedBytes = range.end
    val overrideUrl = source.overrideUrl
    // An override URL wins; otherwise the first source URL is joined with the range path, which
    // requires urls to be non-empty.
    val originUrl = overrideUrl ?: UriUtils.buildUri(source.urls[0].url, range.path).toString()
    Preconditions.checkNotNull(uri, "The uri must be set.")
    return MediaItem(uri, 1, null, headers, position, requestedBytes, originUrl, priority)
}

fun copyRawResourceToFile(outFile: File, resources: Resources, id: Int): Boolean {
    var inputStream: InputStream? = null
    try {
        // Resource lookup errors propagate, since there is only a finally; the stream is closed
        // even when copying fails.
        inputStream = resources.openRawResource(id)
        return copyStreamToFile(inputStream, outFile)
    } finally {
        closeQuietly(inputStream)
    }
}

fun copyStreamToFile(source: InputStream, outFile: File): Boolean {
    // Disk writes are allowed on this thread for the copy, and the previous StrictMode policy is
    // restored in finally on every path.
    val oldPolicy = StrictMode.allowThreadDiskWrites()
    var fos: FileOutputStream? = null
    return try {
        // Append is false, so an existing file is truncated; on IOException false is returned and
        // the partial file stays in place.
        fos = FileOutputStream(outFile, false)
        val buffer = ByteArray(1024)
        var bytesRead: Int
        while ((source.read(buffer).also { bytesRead = it }) != -1) {
            fos.write(buffer, 0, bytesRead)
        }
        true
    } catch (e: IOException) {
        Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
        false
    } finally {
        closeQuietly(fos)
        StrictMode.setThreadPolicy(oldPolicy)
    }
}

/**
 * 已禁用该方法的打印输出
 */
fun logDebugNoOp(tag: String, message: String) {
    /* no-op */
    logger?.let {
        // Returns whether or not a logger is set, so nothing is ever logged.
        return
    }
}

fun dpToPx(context: Context?, dpValue: Float): Int {
    if (context == null) {
        return 0
    }
    val dm = context.getResources().getDisplayMetrics()
    // Adding 0.5 rounds to the nearest pixel for positive values, e.g. 10 dp at density 2.75 gives
    // 27.5 + 0.5 = 28; a null context gives 0.
    return (dpValue * dm.density + 0.5f).toInt()
}

fun logError(tag: String, error: String?) {
    logger?.error(tag, error)
}

fun logErrorWithThrowable(tag: String, message: String, throwable: Throwable?) {
    logError(tag, StringBuilder().append(message).append(" ").append(stackTraceToString(throwable)).toString())
}

@JvmStatic
fun logErrorException(tag: String, exception: Throwable?) {
    logError(tag, stackTraceToString(exception))
}

fun setSystemBarsAppearance(window: Window?, edgeToEdge: Boolean, navBarFontWhite: Boolean, cutout: Boolean) {
    if (window == null) {
        return
    }
    try {
        val decorView = window.getDecorView()
        if (decorView == null) {
            return
        }
        // Edge-to-edge lets the app draw the bar backgrounds and lay out behind them. With
        // navBarFontWhite, the light-status and light-navigation flags ask the system for dark bar
        // icons and both bars become transparent; otherwise both are black.
        if (edgeToEdge) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            var flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (navBarFontWhite) {
                flag = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
            decorView.setSystemUiVisibility(flag)
            window.setStatusBarColor(if (navBarFontWhite) Color.TRANSPARENT else Color.BLACK)
            window.setNavigationBarColor(if (navBarFontWhite) Color.TRANSPARENT else Color.BLACK)
        } else {
            // The immersive branch keeps a translucent status bar, hides it with FULLSCREEN plus
            // IMMERSIVE_STICKY, and on Android P and later sets the display-cutout mode.
            val actLevel = Build.VERSION.SDK_INT
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (actLevel >= Build.VERSION_CODES.P) {
                val wlp = window.getAttributes()
                // With cutout, SHORT_EDGES lets content extend into the cutout area; without it,
                // NEVER keeps content out of it.
                WindowLayoutHelper.setCutoutMode(wlp, if (cutout) WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES else WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER)
                window.setAttributes(wlp)
            }
            decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
            window.setStatusBarColor(if (navBarFontWhite) Color.TRANSPARENT else Color.BLACK)
            window.setNavigationBarColor(if (navBarFontWhite) Color.WHITE else Color.BLACK)
        }
    } catch (t: Throwable) {
        // Any failure is recorded, and the window may be left partly configured.
        RecordService.getInstance().recordException(t)
    }
}

fun buildUniqueFileName(util: String, sender: String, extension: String): String {
    val uuid: String = java.util.UUID.randomUUID().toString()
    // Uses the last four hex characters of a random UUID, e.g. util "img", sender "u1" and
    // extension "jpg" give "img_u1_3f9a.jpg", so only 65536 suffixes separate names with the same
    // prefix.
    return "${util}_${sender}_${uuid.substring(uuid.length - 4)}.$extension"
}

fun computeFileMd5(filePath: String?): String {
    var inputStream: FileInputStream? = null
    try {
        val file = File(filePath)
        if (!file.exists()) {
            return ""
        }
        // The whole file goes into one buffer of its length, and a single read must fill it; a
        // short read returns an empty string instead of a partial hash.
        val buffer = ByteArray(file.length().toInt())
        inputStream = FileInputStream(file)
        val len = inputStream.read(buffer, 0, buffer.size)
        if (len != buffer.size) {
            return ""
        }
        return md5Hex(buffer)
    } catch (t: Throwable) {
        RecordService.getInstance().recordException(t)
        return ""
    } finally {
        closeQuietly(inputStream)
    }
}

// 仅特定机型返回非 0：按配置开关与旋转状态区分 1 到 4
fun getCameraOrientationMode(activity: Activity?): Int {
    // Traced: flag on and mismatched gives 1, flag on and matched gives 2, flag off and mismatched
    // gives 3, flag off and matched gives 4; every other model gives 0.
    if (isSpecialModel()) {
        val config = AppConfigHolder.getConfig()
        return if (config.flagEnabled) {
            if (isRotationMismatched(activity)) 1 else 2
        } else {
            if (isRotationMismatched(activity)) 3 else 4
        }
    }
    return 0
}

fun md5Hex(data: ByteArray?): String {
    try {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(data)
        val digest = md5.digest() ?: return ""
        var result = ""
        for (i in digest.indices) {
            // Each byte is masked to 0..255 and padded to two digits, e.g. 0x0A becomes "0a", so
            // the result is 32 lowercase hex characters.
            var hex = Integer.toHexString(digest[i].toInt() and 0xFF)
            if (hex.length == 1) {
                hex = "0$hex"
            }
            result += hex
        }
        return result.trim { it <= ' ' }
    } catch (t: Throwable) {
        RecordService.getInstance().recordException(t)
        return ""
    }
}

fun getScreenSize(context: Context?): Point {
    if (context == null) {
        // A null context yields 1x1, so the aspect ratio below never divides by zero for this
        // case.
        return Point(1, 1)
    }
    val resources = context.getResources()
    val dm = resources.getDisplayMetrics()
    return Point(dm.widthPixels, dm.heightPixels)
}

fun getScreenAspectRatio(context: Context?): Float {
    val size = getScreenSize(context)
    val height = size.y.toFloat()
    val width = size.x.toFloat()
    // Height over width, e.g. 2400 / 1080 is about 2.22; a zero width gives 1.
    return if (width == 0F) 1F else height / width
}

@JvmStatic
fun stackTraceToString(throwable: Throwable?): String? {
    // A null throwable gives a fixed text. An UnknownHostException anywhere in the cause chain
    // yields only its message, which may be null. Otherwise the full trace, causes included, is
    // returned.
    if (throwable == null) {
        return "exception in null"
    }
    var cause: Throwable? = throwable
    while (cause != null) {
        if (cause is UnknownHostException) {
            return cause.message
        }
        cause = cause.cause
    }
    val result = StringWriter()
    val printWriter = PrintWriter(result)
    throwable.printStackTrace(printWriter)
    printWriter.flush()
    return result.toString()
}

fun getStatusBarHeight(context: Context?): Int {
    // Resolved once and cached; later calls return the cache even with a null context, while a
    // null context before the first resolution returns 0.
    if (context != null && statusBarHeight == 0) {
        val resourceId: Int = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId)
    }
    return statusBarHeight
}
}

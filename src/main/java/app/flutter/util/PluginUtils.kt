/*
 * Groups separate helpers, tied together only by a few top-level fields and two internal calls.
 * getDrawable tries getThemedDrawable first and records in drawableSupported whether that path can
 * be used again, while getAudioManager fills the audioManager field either inline or from a
 * background task. emitRange walks a Timeline's event times and passes each interval from its
 * starting point on to emitGapChunk, which turns one interval into a ResultSample for a
 * ChunkConsumer. The other functions are independent conversions: loading the WebView provider
 * factory by reflection, histogram statistics, integer and location encodings, string and list
 * checks, and setting per-method handlers on named message channels.
 */
@file:JvmName("PluginUtils")
package app.flutter.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.location.Location
import android.media.AudioManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.google.common.base.Preconditions
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import camera.VideoCaptureApi
import camera.VideoCaptureHandler
import webview.WebViewApi
import webview.WebViewScrollHandler
import views.ViewState
import messaging.BasicMessageChannel
import app.engine.MessengerHost
import app.messaging.MessageCodec
import timeline.ResultSample
import timeline.SeekPosition
import timeline.Timeline
import concurrent.BackgroundExecutors
import chunks.ChunkConsumer
import concurrent.WaitableResult
import themes.ThemedContext
import unnamed.DefaultMessageCodec
import device.DeviceKey
import compat.CompatResources
import res.TypedValueCache

/**
 * Creates the WebView provider factory through the support library's reflection utility.
 */
  @Throws(
    ClassNotFoundException::class,
    IllegalAccessException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class,
  )
  fun loadWebViewProviderFactory(): InvocationHandler {
    // On API 28 and above the WebView class loader is available directly.
    val classLoader: ClassLoader =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getWebViewClassLoader is public from API 28, so no reflection is needed to reach
                // the loader that holds the WebView implementation classes.
                WebView.getWebViewClassLoader()
            } else {
              // On older API levels, take the class loader of the hidden WebView factory.
              val webViewClass = WebView::class.java
              // On this path, failures while finding or invoking getFactory are rethrown as
              // RuntimeException, so they do not reach the caller as the checked exceptions listed
              // in @Throws.
              val getFactoryMethod =
                      try {
                          webViewClass.getDeclaredMethod("getFactory")
                      } catch (exception: NoSuchMethodException) {
                          throw RuntimeException(exception)
                      }
              // getFactory is not public, so access checks are turned off before the call;
              // invoke(null) passes no receiver, which works only because the method is static.
              getFactoryMethod.isAccessible = true
              val webViewProviderFactory: Any =
                      try {
                          getFactoryMethod.invoke(null)
                      } catch (exception: InvocationTargetException) {
                          throw RuntimeException(exception)
                      } catch (exception: IllegalAccessException) {
                          throw RuntimeException(exception)
                      }
              // Only the class loader of the returned factory object is kept; the object itself is
              // dropped.
              webViewProviderFactory.javaClass.classLoader
            }
    // Passing false loads the class without running its static initializer; if the class is
    // absent, ClassNotFoundException goes to the caller.
    val reflectionUtil = Class.forName(
      "org.chromium.support_lib_glue.SupportLibReflectionUtil",
      false, classLoader)
    val getProviderMethod =
      reflectionUtil.getDeclaredMethod(
        "createWebViewProviderFactory"
      )
    // The static method is invoked with no receiver, and the cast throws ClassCastException if the
    // result is not an InvocationHandler.
    return getProviderMethod.invoke(null) as InvocationHandler
  }

  var retryIntervalMs = 1000L

  var defaultLimit = 10

  var maxAttempts = 15

/** Whether drawables are supported. */
  @Volatile
  var drawableSupported: Boolean = true

  var enabled: Boolean = true

  var debugEnabled: Boolean = true

/** The cached audio manager. */
  var audioManager: AudioManager? = null

@Synchronized
fun Context.getAudioManager(): AudioManager {
    val context: Context? = applicationContext
    if (context != null) {
      audioManager = null
    }
    if (audioManager != null) {
      return Preconditions.checkNotNull<AudioManager>(audioManager)
    }

    // Looper.myLooper returns null on a thread that never prepared a looper; that case and the
    // main thread both query the system service inline.
    val myLooper: Looper? = Looper.myLooper()
    if (myLooper == null || myLooper == Looper.getMainLooper()) {
      // Without a looper or on the main thread, fetch the service directly.
      audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    } else {
      // Otherwise look it up on a background executor and wait for the result.
      val waitableResult = WaitableResult()
      // The lookup task gets the context and the WaitableResult, and block() parks this thread
      // until that result is released; if audioManager is still null afterwards, checkNotNull
      // throws NullPointerException.
      BackgroundExecutors.getExecutor()
        .execute(AudioManagerLookupTask(0, context, waitableResult))
      waitableResult.block()
    }
    return Preconditions.checkNotNull<AudioManager>(audioManager)
  }

/**
 * The receiver and the context parameter can be different: the receiver is used only for its
 * packageName, and every resource lookup uses the parameter.
 */
fun Context.getDrawable(context: Context, id: Int, theme: Resources.Theme?): Drawable? {
    // Try the themed lookup first.
    try {
      // Once drawableSupported is false, every later call skips straight to the plain resources
      // lookup, because nothing in this file sets it back to true.
      if (drawableSupported) {
        return getThemedDrawable(context, id, theme)
      }
    } catch (ignored: NoClassDefFoundError) {
      // Do not attempt the themed lookup again.
      drawableSupported = false
    } catch (e: IllegalStateException) {
      // An IllegalStateException is rethrown only when both contexts report the same package; for
      // any other package the drawable comes from CompatResources instead.
      if (packageName == context.packageName) {
        throw e
      }
      // Fall back to fetching package-specific drawable resources.
      return CompatResources.getDrawable(context, id)
    } catch (ignored: Resources.NotFoundException) {
      // Fall back to the plain resources lookup below.
    }
    // Finally, load the drawable through the context's resources.
    val resolvedTheme = theme ?: context.theme
    val contextResources = context.resources
    // The shared typed-value cache is read here; its value is not used.
    TypedValueCache.cache
    // A null theme falls back to the parameter context's own theme, and a missing id throws
    // Resources.NotFoundException here, because no fallback is left.
    return contextResources.getDrawable(id, resolvedTheme)
  }

/**
 * Computes the count, max, min and mean of a histogram that maps values to their occurrence
 * counts, followed by its 25th, 50th and 75th percentiles.
 */
  fun TreeMap<Double, Long>.percentiles(): ArrayList<Double> {
  // The fractions are fixed and parsed once per call; each produces one percentile in the result,
  // in this order.
  val percentileString = "0.25,0.5,0.75"
  val percentileStrings = percentileString.split(",")
  val percentileFractions = DoubleArray(percentileStrings.size)
  for (i in percentileStrings.indices) {
    percentileFractions[i] = percentileStrings[i].toDouble()
  }
  val interpolation = "e"
  val exactInterpolation =
    "exact" == interpolation.lowercase(Locale.getDefault()) ||
            "e" == interpolation.lowercase(Locale.getDefault())
  var sum = 0.0
  var count: Long = 0
  var mean = 0.0
  // TreeMap keeps its keys sorted, so lastKey and firstKey are the largest and smallest values; on
  // an empty map both throw NoSuchElementException.
  val max = lastKey() * 1.0
  val min = firstKey() * 1.0
  for ((value, occurrence) in this) {
    count += occurrence
  }
  // The extra final slot holds the mean, and NaN stays in any percentile slot that no cumulative
  // count reaches.
  val percentiles = DoubleArray(percentileFractions.size + 1)
  for (i in percentiles.indices) {
    percentiles[i] = Double.NaN
  }

  // Get total count
  for ((value, occurrence) in this) {
    // sum is the same total as count but held as a double, so the threshold products and mean
    // weights below are computed in floating point.
    sum += occurrence
  }
  if (exactInterpolation) {
    // Use "nearest" interpolation
    var pIndex = 0
    var cumSum = 0
    // Example with {1.0→2, 3.0→2}: at 1.0 cumSum is 2, which meets 4×0.25 and 4×0.5, so p25 and
    // p50 are 1.0; at 3.0 cumSum is 4, which meets 4×0.75, so p75 is 3.0; mean = 0.5×1 + 0.5×3 =
    // 2.0.
    for ((value, occurrence) in this) {
      cumSum += occurrence.toInt()
      mean += occurrence * 1.0 / sum * value
      while (pIndex < percentileFractions.size) {
        // One value can satisfy several fractions at once, so the inner loop keeps assigning until
        // a threshold goes above the running count.
        if (cumSum >= (sum * percentileFractions[pIndex])) {
          percentiles[pIndex] = value
          pIndex++
        } else {
          break  // Move to the next value
        }
      }
    }
  } else {
    // Use "linear" interpolation
    var pIndex = 0
    var cumSum = 0.0
    var xLess = firstKey()
    for ((xCur, countAtX) in this) {
      cumSum += countAtX
      mean += countAtX * 1.0 / sum * xCur
      while (pIndex < percentileFractions.size) {
        if (cumSum >= (sum * percentileFractions[pIndex]) + 0.5) {
          val xPct =
            (if (xCur.equals(xLess)) {
              xCur.toDouble()
            } else {
              xCur - (xCur - xLess) * ((cumSum - 0.5 -
                      (percentileFractions[pIndex] * sum)) / countAtX)
            })
          percentiles[pIndex] = xPct
          pIndex++
        } else {
          break  // Move to the next value
        }
      }
      xLess = xCur
    }

    // Set remaining percentiles if any
    while (pIndex < percentileFractions.size) {
      percentiles[pIndex] = lastKey() * 1.0
      pIndex++
    }
  }
  percentiles[percentileFractions.size] = mean
  val result = ArrayList<Double>()
  // Order: count, max, min, mean, pxs
  result.add(count.toDouble())
  result.add(max)
  result.add(min)
  result.add(mean)
  for (i in percentileFractions.indices) {
    result.add(percentiles[i])
  }
  return result
}

fun getThemedDrawable(context: Context, id: Int, theme: Resources.Theme?): Drawable? {
  // Wrap the context so that it uses the given theme.
  var context = context
  if (theme != null) {
    val themedContext = ThemedContext(context)
    themedContext.themeOverride = theme
    themedContext.applyConfiguration(theme.resources.configuration)
    context = themedContext
  }
  return com.bumptech.glide.d_2.h(context, id)
}

/**
 * The function that converts an int to a byte array. The resulting byte array contains 4 elements,
 * where the first element is the highest byte and the last element is the lowest byte.
 */
  fun Int.bytes(): ByteArray {
  // Example: 258 gives [0, 0, 1, 2], because 258 % 256 = 2 and 258 shr 8 = 1; for negative input,
  // shr keeps the sign and toByte keeps the low 8 bits, so -1 gives four bytes of -1.
  val raw = ByteArray(4)
  raw[3] = (this % 256).toByte()
  raw[2] = ((this shr 8) % 256).toByte()
  raw[1] = ((this shr 16) % 256).toByte()
  raw[0] = ((this shr 24) % 256).toByte()
  return raw
}

/** Emits the events starting at [index], lasting until the next event time. */
fun Timeline.emitGapChunk(index: Int, consumer: ChunkConsumer) {
  val startPositionUs = getEventTime(index)
  val activeEvents = getEventsAt(startPositionUs)
  // No chunk is produced for an interval with no active events, so silent gaps never reach the
  // consumer.
  if (activeEvents.isEmpty()) {
    return
  }
  // An interval needs a following event time to end it, so active events at the last event time
  // throw instead of producing an open-ended chunk.
  if (index == getEventTimeCount() - 1) {
    throw IllegalStateException()
  }
  val durationUs: Long = getEventTime(index + 1) - getEventTime(index)
  // Event times that are equal give a zero duration, and that interval is skipped rather than
  // emitted empty.
  if (durationUs > 0) {
    consumer.accept(ResultSample(activeEvents, startPositionUs, durationUs))
  }
}

fun createDeviceKey(model: String): DeviceKey {
    val manufacturer = "sprd".lowercase(Locale.US)
    val deviceModel = model.lowercase(Locale.US)

    return DeviceKey(manufacturer, deviceModel)
}

/**
 * Only Int and Long convert; every other type, including Short and Double, and null give null.
 */
fun Any?.toLong(): Long? {
  return when (this) {
    is Int -> toLong()
    is Long -> this
    else -> null
  }
}

fun View.setViewTag(tag: ViewState) {
  // A keyed tag is stored apart from the view's plain tag, so setting it leaves View.getTag()
  // unchanged.
  setTag(R.id.trampoline_view_tag, tag)
}

fun String?.isNullOrBlank(): Boolean {
  // Only characters at or below the space character count as blank, so a string made only of
  // non-breaking spaces is not blank here.
  return (this == null || "" == this.trim { it <= ' ' })
}

fun List<*>?.joinWithCommas(): String {
  if (this.isNullOrEmpty()) return ""

  val sb = StringBuilder()
  // Null elements are skipped without adding a separator, so [1, null, 2] becomes "1,2".
  for (o in this) {
    if (o != null) {
      sb.append(o.toString())
      sb.append(",")
    }
  }

  // Only the trailing comma is removed; when every element was null the builder is empty,
  // lastIndexOf returns -1 and the result is "".
  val lastComma: Int = sb.lastIndexOf(",")
  if (-1 != lastComma) sb.delete(lastComma, sb.length)

  return sb.toString()
}

/** Emits the events from the start time of [window] on, and optionally those before it. */
fun Timeline.emitRange(window: SeekPosition, consumer: ChunkConsumer) {
    val startPositionUs = window.startTimeUs
    var insertionIndex = 0 // first event index at or after the start time
    if (startPositionUs == -9223372036854775807L) {
        // No start time: begin at the first event.
        insertionIndex = 0
    } else {
        // Find the first event time at or after the start time.
        insertionIndex = getNextEventTimeIndex(startPositionUs)
        // When no event time follows, insertionIndex is set to the count, so the emit loop below
        // runs zero times.
        if (insertionIndex == -1) {
            // No event time after startPositionUs.
            insertionIndex = getEventTimeCount()
        }
        // If the event just before insertionIndex starts exactly at the start time, step back so
        // that the event is emitted whole by the loop.
        if (insertionIndex > 0 && getEventTime(insertionIndex - 1) == startPositionUs) {
            insertionIndex--
        }
    }
    var beforeDone = false
    // Example with event times [0, 10, 20] and a start of 15: insertionIndex is 2, so the events
    // active at 15 are emitted as one chunk from 15 lasting 5, and beforeDone becomes true.
    if (startPositionUs != -9223372036854775807L && insertionIndex < getEventTimeCount()) {
       val activeEvents = getEventsAt(startPositionUs)
        val endPositionUs = getEventTime(insertionIndex)
        if (!activeEvents.isEmpty() && window.startTimeUs < endPositionUs) {
            consumer.accept(
                ResultSample(activeEvents, window.startTimeUs, endPositionUs - window.startTimeUs)
            )
            beforeDone = true
        }
    }

    // Emit the events from the start time on.
    for (i in insertionIndex..<getEventTimeCount()) {
        // Each interval from insertionIndex on is emitted in time order, starting after any
        // partial chunk emitted above.
        emitGapChunk(i, consumer)
    }
    if (!window.outputAllEvents) return

    // Also emit the events before the start time, then the part of the event running at the start.
    if (beforeDone) {
        // Stepping back makes the interval that contains the start time, 10 to 20 in the example,
        // be emitted only in part below and not again in full by the loop.
        insertionIndex--
    }
    for (i in 0..<insertionIndex) {
        emitGapChunk(i, consumer)
    }
    // In the example this emits the events active at 15 as a chunk from 10 lasting 5, the part of
    // that interval before the start time.
    if (beforeDone) {
       val activeEvents =
            getEventsAt(startPositionUs)
        consumer.accept(
            ResultSample(
                activeEvents, getEventTime(insertionIndex), startPositionUs - getEventTime(insertionIndex)
            )
        )
    }
}

fun locationToMap(location: Location?): HashMap<String, Any>? {
  if (location == null) {
    return null
  }

  val map = HashMap<String, Any>()
  // Latitude, longitude, timestamp and is_mocked are always present; every other key is added only
  // when the location reports that value.
  map.put("latitude", location.getLatitude())
  map.put("longitude", location.getLongitude())
  map.put("timestamp", location.getTime())
  // isMock replaces isFromMockProvider from API 31, so the key is filled by whichever call the
  // running version supports.
  map.put(
    "is_mocked",
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock() else location.isFromMockProvider(),
  )
  if (location.hasAltitude()) {
    map.put("altitude", location.getAltitude())
  }
  if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && location.hasVerticalAccuracy()) {
    // Vertical and bearing accuracy go into the map as Float, while accuracy, heading, speed and
    // speed accuracy are converted to Double.
    map.put("altitude_accuracy", location.getVerticalAccuracyMeters())
  }
  if (location.hasAccuracy()) {
    map.put("accuracy", location.getAccuracy().toDouble())
  }
  if (location.hasBearing()) {
    map.put("heading", location.getBearing().toDouble())
  }
  if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && location.hasBearingAccuracy()) {
    map.put("heading_accuracy", location.getBearingAccuracyDegrees())
  }
  if (location.hasSpeed()) {
    map.put("speed", location.getSpeed().toDouble())
  }
  if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && location.hasSpeedAccuracy()) {
    map.put("speed_accuracy", location.getSpeedAccuracyMetersPerSecond().toDouble())
  }
  // Later puts to the same key win, so altitude can be replaced first by the extras value and then
  // by the MSL altitude; these checks run only when extras is not null.
  if (location.getExtras() != null) {
    if (location.getExtras()!!.containsKey("geolocator_mslAltitude")) {
      // The extras values are read with getDouble, so the satellite counts also arrive as doubles.
      map.put("altitude", location.getExtras()!!.getDouble("geolocator_mslAltitude"))
    }
    if (location.getExtras()!!.containsKey("geolocator_mslSatelliteCount")) {
      map.put(
        "gnss_satellite_count",
        location.getExtras()!!.getDouble("geolocator_mslSatelliteCount"),
      )
    }
    if (location.getExtras()!!.containsKey("geolocator_mslSatellitesUsedInFix")) {
      map.put(
        "gnss_satellites_used_in_fix",
        location.getExtras()!!.getDouble("geolocator_mslSatellitesUsedInFix"),
      )
    }
    // API 34: use MSL altitude
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && location.hasMslAltitude()) {
      // On API 34 and above the MSL altitude overrides both earlier altitude values, and its
      // accuracy replaces altitude_accuracy only when present.
      map.put("altitude", location.getMslAltitudeMeters())
      if (location.hasMslAltitudeAccuracy()) {
        map.put("altitude_accuracy", location.getMslAltitudeAccuracyMeters())
      }
    }
  }

  return map
}

/** Registers the `VideoCapture` handlers on their channels, or clears them when [instance] is null. */
fun setUpVideoCaptureHandlers(
  binaryMessenger: MessengerHost,
  instance: VideoCaptureApi?
) {
  // All three channels share one codec: the instance registrar's codec when an instance is given,
  // otherwise a DefaultMessageCodec.
  val codec: MessageCodec =
    (if (instance != null) instance.pigeonRegistrar.getCodec() else null) ?: DefaultMessageCodec(1)
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.camera_android_camerax.VideoCapture.withOutput",
        codec, null
      )
    // The second VideoCaptureHandler argument is 0, 1 and 2 for the three channels in order, so
    // each channel gets its own handler; with a null instance all three get a null handler.
    if (instance != null) {
      channel.setMessageHandler(VideoCaptureHandler(instance, 0))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.camera_android_camerax.VideoCapture.getOutput",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(VideoCaptureHandler(instance, 1))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.camera_android_camerax.VideoCapture.setTargetRotation",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(VideoCaptureHandler(instance, 2))
    } else {
      channel.setMessageHandler(null)
    }
  }
}


/** Registers the `View` handlers on their channels, or clears them when [instance] is null. */
fun setUpWebViewHandlers(
  binaryMessenger: MessengerHost,
  instance: WebViewApi?
) {
  // The safe calls fall back to a DefaultMessageCodec when the instance, its registrar or the
  // registrar's codec is null.
  val codec: MessageCodec = instance?.apiRegistrar?.getMessageCodec() ?: DefaultMessageCodec(5)
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.View.scrollTo",
        codec, null
      )
    // Each of the seven channels gets a WebViewScrollHandler whose index runs 0 through 6 in
    // channel order; with a null instance every channel gets a null handler.
    if (instance != null) {
      channel.setMessageHandler(WebViewScrollHandler(instance, 0))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.View.scrollBy",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(WebViewScrollHandler(instance, 1))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.View.getScrollPosition",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(WebViewScrollHandler(instance, 2))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.View.setVerticalScrollBarEnabled",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(WebViewScrollHandler(instance, 3))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.View.setHorizontalScrollBarEnabled",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(WebViewScrollHandler(instance, 4))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.View.setOverScrollMode",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(WebViewScrollHandler(instance, 5))
    } else {
      channel.setMessageHandler(null)
    }
  }
  run {
    val channel =
      BasicMessageChannel(
        10, binaryMessenger,
        "dev.flutter.pigeon.webview_flutter_android.View.setInsetListenerToSetInsetsToZero",
        codec, null
      )
    if (instance != null) {
      channel.setMessageHandler(WebViewScrollHandler(instance, 6))
    } else {
      channel.setMessageHandler(null)
    }
  }
}

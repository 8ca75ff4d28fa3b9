/*
 * Robolectric tests for the GNSS location path. The first test registers a listener on the shared
 * gnss source, feeds one fix through the shadow LocationManager, and checks what reaches the
 * listener and the source's own state before unregistering. The second test drives
 * CallbackDispatcher directly: kind 1 passes results through an interval throttle, and kind 6
 * rebuilds an NMEA timestamp from two int halves.
 */
package location.gnss

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import callbacks.NmeaListener
import core.Globals
import core.Services
import engine.Engine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import position.PositionRecord
import scheduling.Scheduler
import source.DataListener
import throttle.IntervalListener
import result.LocationResult

@RunWith(RobolectricTestRunner::class)
class GnssSourceTest {
    @Test
    fun fixesReachListenersWhileTheSourceIsRegistered() {
        val app = RuntimeEnvironment.getApplication()
        Globals.context = app
        val received = ArrayList<Pair<List<*>, Boolean>>()
        val listener = object : DataListener {
            override fun onData(list: List<*>, flag: Boolean) {
                received.add(Pair(list, flag))
            }
        }
        val source = Services.instance.gnssSource
        // Adding the first listener is expected to start the engine.
        source.addListener(listener, Scheduler(Looper.getMainLooper()))
        assertTrue(Engine.instance.isRunning)

        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix time of 1234 ms is traced through to the delivered record and to the source's
        // last record.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; accuracy = 5f; time = 1234L }
        shadowOf(manager).simulateLocation(fix)
        // Idling runs the callbacks posted on the main looper, which is the scheduler given to the
        // listener.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, received.size)
        assertTrue(received[0].second)
        assertEquals(1234L, (received[0].first[0] as PositionRecord).timestamp)
        assertEquals(1234L, source.lastRecord.timestamp)
        // After one fix, the test expects exactly one delivery with a true flag, and the source's
        // state is 2.
        assertEquals(2, source.state)

        source.removeListener(listener)
        // Removing the only listener stops the source.
        assertFalse(source.isRunning)
    }

    @Test
    fun dispatcherThrottlesResultsAndJoinsTheNmeaTimestampHalves() {
        val scheduler = Scheduler(Looper.getMainLooper())
        val results = ArrayList<LocationResult?>()
        val throttled = object : IntervalListener() {
            override fun onResult(result: LocationResult?) {
                results.add(result)
            }
        }
        // With a 1000 ms minimum interval and the last delivery 500 ms ago, this first post must
        // be dropped, since 500 < 1000.
        throttled.minInterval = 1000
        throttled.lastDeliveryTime = android.os.SystemClock.elapsedRealtime() - 500
        val result = LocationResult()
        val resultWrapper = CallbackDispatcher(throttled, scheduler, 1)
        resultWrapper.post(1, arrayOf(result, null), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(results.isEmpty())
        // The last delivery now lies 1000 ms or more in the past, so the interval is met and the
        // same result is delivered once.
        throttled.lastDeliveryTime -= 500
        resultWrapper.post(1, arrayOf(result, null), 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(result, results.single())

        var nmeaTime = 0L
        // The two ints are the high and low halves of the time. High 1 and low -1 read as unsigned
        // 0xFFFFFFFF give (1 shl 32) or 0xFFFFFFFF = 0x1FFFFFFFF. Sign-extending the low half
        // would give -1 instead.
        CallbackDispatcher(NmeaListener { time, _ -> nmeaTime = time }, scheduler, 6).post(1, "\$GPGGA", 1, -1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0x1FFFFFFFFL, nmeaTime)
    }
}

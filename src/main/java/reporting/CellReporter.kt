package reporting

import android.os.SystemClock

/** Notes each fresh non-empty cell list; the collector reads the time of the last one. */
object CellReporter {
    @Volatile
    @JvmField
    var lastReport = 0L

    @JvmStatic
    fun report() {
        lastReport = SystemClock.elapsedRealtime()
    }
}

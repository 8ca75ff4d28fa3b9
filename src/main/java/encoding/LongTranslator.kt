package encoding

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.Executor

/** An encoder: the executor its callbacks run on, its clock in microseconds, and the errors it reports. */
open class LongTranslator(@JvmField val executor: Executor, @JvmField val clock: Clock = Clock { SystemClock.elapsedRealtimeNanos() / 1000 }) {
    fun interface Clock {
        fun now(): Long
    }

    @JvmField
    @Volatile
    var lastError: Throwable? = null

    open fun reportError(code: Int, message: String?, t: Throwable) {
        Log.e("Encoder", "$code: $message", t)
        lastError = t
    }
}

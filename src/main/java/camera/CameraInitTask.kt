/*
 * Runs a camera runtime's initialisation as a task and reports the outcome to a future's
 * completer.
 */
package camera

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.Executor

/** Kind 1 initialises [runtime] (started at [startTime], elapsed realtime) and completes [completer] with the outcome. */
class CameraInitTask(
    @JvmField val runtime: CameraRuntime,
    @JvmField val context: Context,
    @JvmField val executor: Executor,
    @JvmField val kind: Int,
    @JvmField val completer: CallbackToFutureAdapter.Completer<Any?>,
    @JvmField val startTime: Long
) : Runnable {
    override fun run() {
        when (kind) {
            else -> try {
                runtime.initialize(context)
                completer.set(null)
            } catch (e: Exception) {
                // Any exception from initialize fails the future rather than escaping to the
                // executor's thread; on success the future completes with null.
                completer.setException(e)
            }
        }
    }
}

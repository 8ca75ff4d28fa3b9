/*
 * Logs a message and throwable through android.util.Log at error priority.
 */
package mediautil

import android.util.Log

object BackgroundExecutors {
    fun logError(tag: String, message: String, e: Throwable?) {
        Log.e(tag, message, e)
    }
}

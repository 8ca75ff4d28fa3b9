/*
 * Tells whether the calling thread runs the main looper.
 */
package concurrency

import android.os.Looper

object ThreadUtil {
    @JvmStatic
    fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
}

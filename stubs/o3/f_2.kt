// Stand-in for the camera library's thread checks: l() requires the main thread.
package o3

import android.os.Looper

object f_2 {
    @JvmStatic
    fun l() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}

// Stand-in for the camera library's logger.
package d3

import android.util.Log

object b_2 {
    @JvmStatic
    fun k(tag: String, message: String) {
        Log.d(tag, message)
    }
}

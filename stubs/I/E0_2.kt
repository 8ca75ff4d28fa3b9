// Stand-ins for the camera library's surface processor (a renderer: keeps its output surfaces until released) and output config i_2.
package I

import android.graphics.Rect
import android.util.Size

open class E0_2 {
    @JvmField
    val a = mutableListOf<Any?>()

    @JvmField
    var b = false

    fun c(output: Any?) {
        a.add(output)
    }

    fun d() {
        b = true
        a.clear()
    }
}

class i_2(a: Size, b: Rect?, @JvmField val c: O.H_2?, d: Int, e: Boolean)

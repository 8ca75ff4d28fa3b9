// Stand-in for the camera library's pair of output configs of a dual processor's edge.
package Z

import android.graphics.Rect

class a_2(@JvmField val a: Out, @JvmField val b: Out) {
    class Out(@JvmField val c: Int, @JvmField val d: Rect?, @JvmField val f: Int, @JvmField val g: Boolean)
}

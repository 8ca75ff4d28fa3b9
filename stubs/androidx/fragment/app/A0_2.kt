// Stand-in for the fragment library's transition helper.
package androidx.fragment.app

import android.graphics.Rect
import android.view.View

class A0_2 {
    companion object {
        // The view's bounds in screen coordinates.
        @JvmStatic
        fun g(view: View, rect: Rect) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }
    }
}

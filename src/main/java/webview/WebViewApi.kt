/*
 * Each call carries one View channel request onto the Android view it receives, narrowing the
 * channel's Long arguments to Int. WebViewScrollHandler chooses the method by its channel index.
 */
package webview

import android.view.View
import android.view.WindowInsets

// The host side of the `View` channels: runs each call on the view it names.
class WebViewApi(@JvmField val apiRegistrar: ApiRegistrar?) {
    /**
     * toInt keeps only the low 32 bits, so a coordinate outside the Int range wraps around instead
     * of clamping.
     */
    fun scrollTo(view: View, x: Long, y: Long) = view.scrollTo(x.toInt(), y.toInt())

    fun scrollBy(view: View, x: Long, y: Long) = view.scrollBy(x.toInt(), y.toInt())

    /**
     * Returned as [scrollX, scrollY], widened to Long for the channel.
     */
    fun getScrollPosition(view: View): List<Long> = listOf(view.scrollX.toLong(), view.scrollY.toLong())

    fun setVerticalScrollBarEnabled(view: View, enabled: Boolean) {
        view.isVerticalScrollBarEnabled = enabled
    }

    fun setHorizontalScrollBarEnabled(view: View, enabled: Boolean) {
        view.isHorizontalScrollBarEnabled = enabled
    }

    fun setOverScrollMode(view: View, mode: Long) {
        view.overScrollMode = mode.toInt()
    }

    fun setInsetListenerToSetInsetsToZero(view: View) {
        // Returning CONSUMED on every inset dispatch means the insets don't pass on to the view's
        // children.
        view.setOnApplyWindowInsetsListener { _, _ -> WindowInsets.CONSUMED }
    }
}

package draw

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import app.dispatch.DispatchRunnable

/** Waits for [view]'s first draw; the rest runs after the draw pass (DispatchRunnable kind 11). */
class DrawListener(@JvmField val view: View, @JvmField val tracker: Any?) : ViewTreeObserver.OnDrawListener {
    override fun onDraw() {
        Handler(Looper.getMainLooper()).post(DispatchRunnable(11, this, this))
    }
}

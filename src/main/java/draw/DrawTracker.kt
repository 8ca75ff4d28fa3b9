package draw

import android.view.View

/** Whether the first frame is drawn, and the views that wait for it. */
class DrawTracker {
    @Volatile
    @JvmField
    var drawn = false

    @JvmField
    val pendingViews = ArrayList<View>()
}

package compat

import android.view.WindowManager

object WindowLayoutHelper {
    /** Sets how the window is laid out around a display cutout (API 28 and above). */
    fun setCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        params.layoutInDisplayCutoutMode = mode
    }
}

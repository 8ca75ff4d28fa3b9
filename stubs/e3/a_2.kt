// Stand-in for the camera library's future callback; kind 13 hands a linked output to the task's primary surface processor.
package e3

import android.util.Log
import camera.pipe.AuthDownloadTask
import com.google.common.util.concurrent.FutureCallback

class a_2(private val a: Any?, b: Int, c: Any?, d: Boolean) : FutureCallback<Any?> {
    override fun onSuccess(result: Any?) {
        ((((a as AuthDownloadTask).third) as l3.b_2).b as I.E0_2).c(result)
    }

    override fun onFailure(t: Throwable) {
        Log.w("DualSurfaceProcessorNode", "output surface not provided", t)
    }
}

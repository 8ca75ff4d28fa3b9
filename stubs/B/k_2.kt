// Stand-ins for the camera library's graph config (a camera id, i session mode), graph (w0), metadata checks (s_2) and string join (N_2).
package B

import android.hardware.camera2.CameraCharacteristics

class k_2(@JvmField val a: String, @JvmField val i: Int)

class w0

object s_2 {
    @JvmStatic
    fun c(metadata: CameraCharacteristics): Boolean =
        metadata.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
            ?.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO) == true
}

object N_2 {
    @JvmStatic
    fun k(a: String?, b: String?): String = a + b
}

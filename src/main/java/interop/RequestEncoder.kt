package interop

import android.hardware.camera2.CaptureRequest
import config.ConfigOption

/** Turns camera2 request keys into config options, keyed by the request key's name. */
object RequestEncoder {
    @JvmStatic
    fun createOption(key: CaptureRequest.Key<*>): ConfigOption<Any> =
        ConfigOption("camera2.captureRequest.option." + key.name, Any::class.java, key)
}

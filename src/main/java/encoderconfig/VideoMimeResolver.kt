package encoderconfig

import encoder.EncoderSettings
import recorder.RecorderMediaSpec

// Picks the encoder profile for a dynamic range and the mime type to encode with.
object VideoMimeResolver {
    @JvmStatic
    fun resolve(dynamicRange: Any?, spec: RecorderMediaSpec, capabilities: Map<*, *>): Resolved {
        val profile = capabilities[dynamicRange] as EncoderSettings?
        return Resolved(profile?.mimeType ?: spec.mimeType, profile)
    }

    class Resolved(@JvmField val mimeType: String, @JvmField val profile: EncoderSettings?)
}

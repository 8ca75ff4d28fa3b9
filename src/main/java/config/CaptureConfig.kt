/*
 * Declares the option keys for JPEG quality and rotation of a capture request.
 */
package config

/** One capture request and its implementation options. */
class CaptureConfig(@JvmField val implementationOptions: Config) {
    companion object {
        /**
         * Int::class.javaObjectType is java.lang.Integer, the class of the boxed values stored.
         */
        @JvmField
        val OPTION_JPEG_QUALITY = ConfigOption<Int>("captureConfig.jpegQuality", Int::class.javaObjectType)

        @JvmField
        val OPTION_ROTATION = ConfigOption<Int>("captureConfig.rotation", Int::class.javaObjectType)
    }
}

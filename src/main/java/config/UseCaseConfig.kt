package config

/** The config of a use case. */
interface UseCaseConfig : ReadableConfig {
    companion object {
        @JvmField
        val OPTION_CAPTURE_TYPE = ConfigOption<CaptureType>("useCase.captureType", CaptureType::class.java)
    }
}

package config

/** What a use case captures. */
enum class CaptureType { STREAM_SHARING }

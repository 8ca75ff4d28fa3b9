package config

/** The context of a capture: the holder of the stream it is taken from. */
class CaptureContext(@JvmField val streamHolder: Any?)

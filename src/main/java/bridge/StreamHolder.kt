package bridge

/** Holds the stream a capture goes through. */
class StreamHolder(@JvmField val stream: Any?)

package encoder

// The input side of an encoder.
open class EncoderInputSource(@JvmField val encoder: CodecEncoder)

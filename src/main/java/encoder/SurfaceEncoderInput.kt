package encoder

// An encoder input fed through the codec's input surface.
class SurfaceEncoderInput(encoder: CodecEncoder) : EncoderInputSource(encoder)

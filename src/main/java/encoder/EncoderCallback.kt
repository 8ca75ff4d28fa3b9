package encoder

// Told of an encoder's start and errors.
interface EncoderCallback {
    fun onEncodeStart()

    fun onEncodeError(failure: EncodeFailure)
}

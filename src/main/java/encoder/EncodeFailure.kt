package encoder

// An encoder error with its cause.
class EncodeFailure(message: String, cause: Throwable) : Exception(message, cause)

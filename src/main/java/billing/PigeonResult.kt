package billing

// The outcome of a billing call.
class PigeonResult(@JvmField val responseCode: Int, @JvmField val debugMessage: String)

package samples

// An encoded sample and the time it starts.
class ResultEntry(@JvmField val startTime: Long, @JvmField val data: ByteArray)

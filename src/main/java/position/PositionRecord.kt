package position

/** A recorded position: when it was taken, its type and the elapsed time it covers. */
class PositionRecord {
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var type: Int = 0
    @JvmField
    var elapsed: Long = 0

    companion object {
        /** An id's decimal text ("null" for none, which does not parse as a number). */
        @JvmStatic
        fun toIdString(id: Long?): String = id.toString()
    }
}

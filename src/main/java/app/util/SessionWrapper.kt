package app.util

/** A stored position record: when, of which type, and the elapsed time it covers. */
class SessionWrapper {
    @JvmField
    var timestamp: Long = 0
    @JvmField
    var type: Int = 0
    @JvmField
    var elapsed: Long = 0
}

package session

/** Holds the record of the running session, if any. */
class SessionHolder(@JvmField var record: Record?) {
    class Record {
        @JvmField var finished = false
        @JvmField var pending = false
        @JvmField val errors = ArrayList<String>()
    }
}

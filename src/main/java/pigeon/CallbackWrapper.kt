package pigeon

// Kind 1: passes the outcome on to the wrapped callback.
class CallbackWrapper(@JvmField val kind: Int, @JvmField val callback: ResultReply) : ResultReply {
    override fun invoke(result: Result<Unit>) = callback.invoke(result)
}

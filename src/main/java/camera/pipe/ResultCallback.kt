package camera.pipe

import pigeon.ResultReply

// Kind 18: the outcome of a notification nobody waits for; it is dropped.
class ResultCallback(@JvmField val kind: Int) : ResultReply {
    override fun invoke(result: Result<Unit>) {}
}

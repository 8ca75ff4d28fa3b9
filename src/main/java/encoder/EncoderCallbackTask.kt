package encoder

// Tells an EncoderCallback of the start on the executor that runs it (kind 1).
class EncoderCallbackTask(private val callback: EncoderCallback, private val kind: Int) : Runnable {

    override fun run() = callback.onEncodeStart()
}

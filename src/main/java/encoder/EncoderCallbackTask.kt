package encoder

// Calls an EncoderCallback on the executor that runs it; kind 1 is the start.
class EncoderCallbackTask(private val callback: EncoderCallback, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            else -> callback.onEncodeStart()
        }
    }
}

package audio

/** Delivers one renderer event to the dispatcher's listener; kind 8 is an audio sink error. */
class EventTask(@JvmField val dispatcher: AudioRenderer.EventDispatcher, @JvmField val arg: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            8 -> dispatcher.listener?.onAudioSinkError(arg as Exception)
        }
    }
}

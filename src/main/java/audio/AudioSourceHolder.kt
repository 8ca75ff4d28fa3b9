package audio

import java.io.Closeable
import java.util.concurrent.Executor

// An audio source that is released on its own executor.
class AudioSourceHolder(@JvmField val executor: Executor, @JvmField var stream: Closeable?) {
    fun release() {
        stream?.close()
        stream = null
    }
}

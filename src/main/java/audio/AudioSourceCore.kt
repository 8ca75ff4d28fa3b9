package audio

import com.amap.api.col._3sl.a8_2
import java.util.concurrent.Executor

// An audio source: its state (0 until it starts) and the recording callback with its executor.
class AudioSourceCore {
    @JvmField var state = 0
    @JvmField var callbackExecutor: Executor? = null
    @JvmField var audioCallback: a8_2? = null
}

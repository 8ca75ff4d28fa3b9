package audiotrack

import android.media.AudioTrack
import android.os.Handler
import app.tasks.TaskRunnable
import audiosink.SinkListenerHolder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// Releases audio tracks on one shared thread, which ends when no release is pending (TaskRunnable kind 27).
object TrackReleaser {
    @JvmField val releaseLock = Any()
    @JvmField var pendingReleaseCount = 0
    @JvmField var releaseExecutor: ExecutorService? = null

    @JvmStatic
    fun release(track: AudioTrack, handler: Handler, listener: SinkListenerHolder) {
        synchronized(releaseLock) {
            if (releaseExecutor == null) releaseExecutor = Executors.newSingleThreadExecutor()
            pendingReleaseCount++
            releaseExecutor!!.execute(TaskRunnable(track, 27, handler, listener))
        }
    }
}

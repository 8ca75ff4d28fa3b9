package concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object BackgroundExecutors {
    private val shared: Executor by lazy { Executors.newSingleThreadExecutor() }

    // The shared background thread for short lookups.
    @JvmStatic
    fun getExecutor(): Executor = shared
}

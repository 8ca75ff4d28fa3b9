package executors

import java.util.concurrent.Executor

object ThreadPools {
    private val direct = Executor { it.run() }

    // Runs each task at once on the calling thread.
    @JvmStatic
    fun defaultExecutor(): Executor = direct
}

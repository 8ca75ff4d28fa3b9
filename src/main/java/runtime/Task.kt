package runtime

/** Work run on another thread while the caller waits on a latch (DispatchRunnable kind 7). */
fun interface Task {
    fun run()
}

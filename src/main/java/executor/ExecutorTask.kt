package executor

import app.dispatch.DispatchRunnable
import java.util.concurrent.ThreadFactory

/** Makes the executor's threads; each runs its work under the StrictMode policy when enabled (kind 8). */
class ExecutorTask(@JvmField val strictModeEnabled: Boolean) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(DispatchRunnable(8, r, this))
}

package executors

import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

// Runs its tasks one at a time, in order, on the delegate.
class SerialTaskExecutor(delegate: Executor) : Executor by MoreExecutors.newSequentialExecutor(delegate)

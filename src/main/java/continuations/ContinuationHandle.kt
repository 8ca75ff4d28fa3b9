package continuations

/** The coroutine continuation that a future resumes (DispatchRunnable kind 13). */
typealias ContinuationHandle<T> = kotlinx.coroutines.CancellableContinuation<T>

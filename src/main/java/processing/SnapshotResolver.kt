package processing

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Queues a JPEG snapshot on [processor]; [completer] is completed when the next frame is drawn. */
class SnapshotResolver(
    @JvmField val jpegQuality: Int,
    @JvmField val rotation: Int,
    @JvmField val processor: SurfaceProcessor
) : CallbackToFutureAdapter.Resolver<Any?> {
    @JvmField
    var completer: CallbackToFutureAdapter.Completer<Any?>? = null

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        this.completer = completer
        processor.pendingSnapshots.add(this)
        return "SurfaceProcessor-snapshot"
    }
}

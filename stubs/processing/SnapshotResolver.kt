// Stand-in for the camera library's snapshot request on its surface processor.
package processing

import androidx.concurrent.futures.CallbackToFutureAdapter

/** Queues a JPEG snapshot on [processor]; [completer] gets the JPEG of the next frame drawn. */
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

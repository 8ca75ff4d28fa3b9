/*
 * Reads the whole emoji font as bytes from its content URI on an executor that is set separately,
 * and passes either the bytes or the failure to the callback.
 */
package emojifont

import android.content.Context
import android.net.Uri
import java.util.concurrent.Executor

// Reads the emoji font from its provider on loadExecutor.
class FontMetadataLoader(private val context: Context, private val fontUri: Uri) {
    @JvmField val lock = Any()
    @JvmField var loadExecutor: Executor? = null

    fun load(callback: LoaderCallbackBridge) {
        // loadExecutor must be set before load is called. If it is still null, this throws on the
        // caller's thread, and the callback is not told.
        val executor = synchronized(lock) { loadExecutor!! }
        executor.execute {
            try {
                // A null stream throws inside the try, so it reaches onFailed like any read error.
                callback.onLoaded(context.contentResolver.openInputStream(fontUri)!!.use { it.readBytes() })
            } catch (e: Throwable) {
                callback.onFailed(e)
            }
        }
    }
}

package emojifont

import emojiloader.MetadataLoadCallback
import java.util.concurrent.ThreadPoolExecutor

// Passes the load result on and then shuts the load executor down.
class LoaderCallbackBridge(private val callback: MetadataLoadCallback, private val executor: ThreadPoolExecutor) {

    fun onLoaded(font: ByteArray) {
        try {
            callback.onLoaded(font)
        } finally {
            executor.shutdown()
        }
    }

    fun onFailed(error: Throwable) {
        try {
            callback.onFailed(error)
        } finally {
            executor.shutdown()
        }
    }
}

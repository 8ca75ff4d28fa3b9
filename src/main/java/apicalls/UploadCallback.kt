package apicalls

import com.dtf.face.network.APICallback

/** Puts an upload's outcome ("result", and "msg" on error) into [info] and wakes whoever waits on [monitor]. */
class UploadCallback(private val info: HashMap<String, Any?>, private val monitor: Any) : APICallback {
    override fun onSuccess(result: Map<String, Any?>?) = finish(true, null)

    override fun onError(code: String?, message: String?, extra: Any?) = finish(false, message)

    private fun finish(success: Boolean, message: String?) {
        synchronized(monitor) {
            info["result"] = success
            if (message != null) {
                info["msg"] = message
            }
            (monitor as Object).notifyAll()
        }
    }
}

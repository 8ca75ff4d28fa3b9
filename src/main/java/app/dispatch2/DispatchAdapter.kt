package app.dispatch2

import android.content.Context
import com.dtf.face.network.APICallback

// Takes the requests of the verification service, each answered through its APICallback; the
// Boolean tells whether the request was taken.
interface DispatchAdapter {
    fun handleRequest(req: Map<*, *>?, cb: APICallback?): Boolean
    fun handleMessage(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean
    fun tryHandleFailure(map: Map<*, *>?, apiCallback: APICallback?): Boolean
    fun tryHandleMessage(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean
    fun tryHandleEvent(map: Map<*, *>?, apiCallback: APICallback?): Boolean
    fun tryHandleCallback(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean
    fun dispatchResult(context: Context?, map: HashMap<*, *>?)
}

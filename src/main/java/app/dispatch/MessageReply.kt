package app.dispatch

import android.content.Context
import app.dispatch2.DispatchAdapter
import app.messaging.EventStreamSink
import com.dtf.face.network.APICallback

// The receiver that passes requests, results and stream events on to the app as events on its sink;
// without a sink it takes nothing.
class MessageReply(@JvmField var sink: EventStreamSink?) : DispatchAdapter {
    private fun deliver(map: Map<*, *>?): Boolean {
        val target = sink ?: return false
        target.success(map)
        return true
    }

    override fun handleRequest(req: Map<*, *>?, cb: APICallback?): Boolean = deliver(req)
    override fun handleMessage(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean = deliver(map)
    override fun tryHandleFailure(map: Map<*, *>?, apiCallback: APICallback?): Boolean = deliver(map)
    override fun tryHandleMessage(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean = deliver(map)
    override fun tryHandleEvent(map: Map<*, *>?, apiCallback: APICallback?): Boolean = deliver(map)
    override fun tryHandleCallback(map: HashMap<*, *>?, apiCallback: APICallback?): Boolean = deliver(map)

    override fun dispatchResult(context: Context?, map: HashMap<*, *>?) {
        deliver(map)
    }
}

package app.bridge

import org.json.JSONObject

// A request from the bridge; send hands its JSON result to whoever made it.
class RequestBase(private val receiver: (JSONObject) -> Unit) {
    fun send(result: JSONObject) {
        receiver(result)
    }
}

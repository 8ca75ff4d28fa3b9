package app.tasks

import org.json.JSONObject

// A product of a user-choice billing flow, read from its JSON.
class ProductDetails(json: JSONObject) {
    @JvmField val id: String = json.optString("id")
    @JvmField val title: String = json.optString("title")
    @JvmField val type: String = json.optString("type")
}

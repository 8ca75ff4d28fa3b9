package app.camera.core

// The tags carried by a capture result, by key.
class TagMap(@JvmField val map: Map<String, Any?>) {
    companion object {
        @JvmField
        val EMPTY = TagMap(emptyMap())
    }
}

package capture

// The tags attached to a capture configuration.
class StreamRegistry {
    @JvmField val tagMap = HashMap<String, Any?>()
}

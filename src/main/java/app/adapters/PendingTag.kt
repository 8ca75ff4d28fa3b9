package app.adapters

// A tag waiting to be attached to the next image; only its first value is carried.
class PendingTag(@JvmField val key: String, @JvmField val values: List<Any?>)

package app.util

/** A stored sample: its key (a time or a cell id), the level recorded for it, its accuracy and source. */
class LocationSnapshot(@JvmField val key: Long, @JvmField val level: Int, @JvmField val accuracy: Float, @JvmField val source: Int)

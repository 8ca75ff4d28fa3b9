package app.util

/**
 * The recorded locations, the level stored under each snapshot's key, and the position records.
 */
class LocationStore {
    @JvmField
    val shortLock = Any()
    @JvmField
    val locationLock = Any()
    @JvmField
    var shortValues: HashMap<Long, Short>? = HashMap()
    @JvmField
    var locations: ArrayList<LocationSnapshot>? = ArrayList()
    @JvmField
    var samples: List<SessionWrapper> = emptyList()

    /** Replaces the stored locations and records each one's level under its key. */
    fun storeLocations(list: List<LocationSnapshot>) {
        synchronized(locationLock) {
            locations!!.clear()
            locations!!.addAll(list)
        }
        synchronized(shortLock) {
            for (snapshot in list) {
                shortValues!![snapshot.key] = snapshot.level.toShort()
            }
        }
    }

    fun storeSamples(list: List<SessionWrapper>) {
        samples = list
    }

    companion object {
        private val instance = LocationStore()

        @JvmStatic
        fun getInstance(): LocationStore = instance

        /** The level stored under [key], or 0 when there is none. */
        @JvmStatic
        fun findShort(values: Map<Long, Short>?, key: Long): Short = values?.get(key) ?: 0
    }
}

package startup

/** Marks the one-time start-up work as done on first use. */
object Warmer {
    @Volatile
    @JvmField
    var initialized = false

    @JvmStatic
    @Synchronized
    fun ensureInitialized() {
        initialized = true
    }
}

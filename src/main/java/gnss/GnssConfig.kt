package gnss

/** The GNSS algorithms' settings: log level (8 logs detection steps) and the current region code. */
object GnssConfig {
    @Volatile
    @JvmField
    var level = 0

    @Volatile
    @JvmField
    var regionCode: String? = null

    @JvmStatic
    fun adcode(): String? = regionCode
}

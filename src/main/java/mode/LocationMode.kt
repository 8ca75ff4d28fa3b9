package mode

/** The current location mode (2 enables the 3D map-matching model). */
object LocationMode {
    @Volatile
    @JvmField
    var current = 0
}

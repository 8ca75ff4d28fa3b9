package config

/** The app's settings; flagEnabled is the switch that picks the camera orientation modes 1 and 2 over 3 and 4. */
class AppConfigHolder {
    @JvmField
    @Volatile
    var flagEnabled: Boolean = false

    companion object {
        private val config = AppConfigHolder()

        @JvmStatic
        fun getConfig(): AppConfigHolder = config
    }
}

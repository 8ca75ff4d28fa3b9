/*
 * One shared instance holds a volatile enabled flag, false until set.
 */
package runtime

class Config {
    @Volatile
    @JvmField
    var enabled = false

    companion object {
        private val shared = Config()

        @JvmStatic
        fun instance(): Config = shared
    }
}

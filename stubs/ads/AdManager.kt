// Stand-in for the ad service's manager: holds only the state the app sets on it.
package ads

import java.util.concurrent.atomic.AtomicBoolean

class AdManager {
    @JvmField
    val firstDrawDone = AtomicBoolean(false)

    companion object {
        private val shared = AdManager()

        @JvmStatic
        fun instance(): AdManager = shared
    }
}

package scan

import com.amap.api.col._3sl.f6_2

/** The scan session's state; its locator keeps the last fused location (DispatchRunnable kind 24). */
class ScanContext {
    class Locator {
        @JvmField var lastLocation: f6_2? = null
    }

    class State {
        @JvmField var locator: Locator? = null
    }

    class Session {
        @JvmField val state = State()
    }

    @JvmField
    var session = Session()
}

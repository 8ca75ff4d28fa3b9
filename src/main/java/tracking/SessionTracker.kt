package tracking

import peers.PeerDevice
import java.util.concurrent.ConcurrentHashMap

/** Which device each session is connected to. */
class SessionTracker {
    @JvmField
    val devices = ConcurrentHashMap<Any, PeerDevice>()

    fun track(session: Any, device: PeerDevice) {
        devices[session] = device
    }
}

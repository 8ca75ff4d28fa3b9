/*
 * Holds replaceable parts that sync clients share: the factory for connections to a peer, the
 * clock, and a session tracker built once.
 */
package core

import android.os.Handler
import android.os.SystemClock
import com.google.common.base.Supplier
import com.google.common.base.Suppliers
import peers.PeerDevice
import sync.SyncClient
import tracking.SessionTracker
import java.util.function.LongSupplier

/** The services that sync clients share. */
object ServiceRegistry {
    fun interface ConnectionFactory {
        fun create(device: PeerDevice, callback: Handler.Callback?): SyncClient.Connection
    }

    @JvmField
    var connectionFactory = ConnectionFactory { device, callback -> SyncClient.Connection(device, callback) }

    /**
     * Milliseconds since boot, counting deep sleep, so intervals do not shift with wall-clock
     * changes.
     */
    @JvmField
    var clock: LongSupplier = LongSupplier { SystemClock.elapsedRealtime() }

    /**
     * memoize builds the tracker on the first get() and returns that same instance afterwards.
     */
    @JvmField
    var trackerProvider: Supplier<SessionTracker> = Suppliers.memoize { SessionTracker() }
}

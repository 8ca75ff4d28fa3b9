package sync

import android.os.Handler
import android.os.Looper
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * A client that syncs [session] with a peer device; [config] is the peer's heartbeat interval in
 * milliseconds. A waiter on [lock] is woken when a connection is made.
 */
class SyncClient(@JvmField val session: Any, @JvmField val config: Long) {
    lateinit var connection: Connection
    @JvmField
    val lock = Any()
    @JvmField
    val stateLock = ReentrantReadWriteLock()
    @JvmField
    @Volatile
    var lastConnectedAt = 0L

    /** A connection to [device]; its timers are messages by number on the main looper, handled by [callback]. */
    class Connection(@JvmField val device: Any, callback: Handler.Callback?) {
        @JvmField
        val handler = Handler(Looper.getMainLooper(), callback)

        fun schedule(what: Int, delayMs: Long) {
            handler.sendEmptyMessageDelayed(what, delayMs)
        }

        fun cancel(what: Int) {
            handler.removeMessages(what)
        }
    }
}

package futures

import com.google.common.util.concurrent.AbstractFuture

/** An already completed future: kind 1 failed with `value` (a Throwable), any other kind succeeded with it. */
class ImmediateFuture(value: Any?, @JvmField val kind: Int) : AbstractFuture<Any?>() {
    init {
        when (kind) {
            1 -> setException(value as Throwable)
            else -> set(value)
        }
    }
}

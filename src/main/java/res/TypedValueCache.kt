package res

import android.util.TypedValue

object TypedValueCache {
    // A TypedValue per thread, reused by resource lookups.
    @JvmField val cache = ThreadLocal<TypedValue>()
}

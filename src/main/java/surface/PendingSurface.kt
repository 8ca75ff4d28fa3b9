package surface

import android.util.Range
import android.util.Size
import com.google.common.util.concurrent.SettableFuture

// A request for a surface of the given size; it is serviced once serviceTracker.future is set.
class PendingSurface(
    @JvmField val resolution: Size,
    @JvmField val dynamicRange: Any?,
    @JvmField val frameRateRange: Range<Int>?
) {
    @JvmField val serviceTracker = ServiceTracker()

    class ServiceTracker {
        @JvmField val future: SettableFuture<Any?> = SettableFuture.create()
    }
}

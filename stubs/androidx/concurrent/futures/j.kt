// Stand-in for the obfuscated futures helper j: an uninterruptible get, handed on to guava.
package androidx.concurrent.futures

import com.google.common.util.concurrent.Uninterruptibles
import java.util.concurrent.Future

object j {
    @JvmStatic
    fun <V> getUninterruptibly(future: Future<V>): V = Uninterruptibles.getUninterruptibly(future)
}

package futures

import com.google.common.util.concurrent.ListenableFuture

/** Turns an input into a future result. */
fun interface AsyncTransform {
    fun apply(o: Any?): ListenableFuture<*>
}

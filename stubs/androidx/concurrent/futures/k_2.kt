// Stand-in for the obfuscated CallbackToFutureAdapter completer: resolves `future`; `c` is cancelled when the caller gives up.
package androidx.concurrent.futures

class k_2 {
    @JvmField val future: ResolvableFuture<Any?> = ResolvableFuture.create()
    @JvmField val c: ResolvableFuture<Void?> = ResolvableFuture.create()

    fun b(value: Any?): Boolean = future.set(value)
}

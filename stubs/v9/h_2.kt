// Stand-in for the coroutine library's buffered channel: y receive, A tryReceive, b trySend, g close; n_2 marks a failed result.
package v9

import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException

class h_2 {
    private val a = Channel<Any?>(Channel.UNLIMITED)

    suspend fun y(): Any? = a.receive()

    fun A(): Any? = a.tryReceive().let { if (it.isSuccess) it.getOrNull() else n_2(it.exceptionOrNull()) }

    fun b(item: Any?): Any? = a.trySend(item).let { if (it.isSuccess) Unit else n_2(it.exceptionOrNull()) }

    fun g(cancel: Boolean, cause: Throwable?): Boolean {
        if (cancel) {
            a.cancel(CancellationException().apply { initCause(cause) })
            return true
        }
        return a.close(cause)
    }
}

class n_2(@JvmField val a: Throwable?)

object o_2 {
    @JvmStatic
    fun a(result: Any?) {
        if (result is n_2) throw result.a ?: IllegalStateException("Channel result failed")
    }
}

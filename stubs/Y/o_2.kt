// Stand-ins for the camera library's surface edge (g spec, c has a camera transform, l link to its surface, e ends when closed) and its output m_2.
package Y

import android.util.Size
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture

class o_2(@JvmField val g: Spec, @JvmField val c: Boolean) {
    class Spec(@JvmField val a: Size)

    class Link {
        @JvmField
        val a: SettableFuture<Any?> = SettableFuture.create()

        fun c(): ListenableFuture<Any?> = a
    }

    @JvmField
    var j = false

    @JvmField
    val l = Link()

    @JvmField
    val e: SettableFuture<Any?> = SettableFuture.create()

    fun a() {
        e.set(null)
    }

    fun b() = check(!e.isDone) { "Edge already closed." }
}

class m_2(
    a: o_2,
    b: o_2.Link,
    @JvmField val c: Int,
    @JvmField val d: I.i_2,
    @JvmField val e: I.i_2
) : AsyncFunction<Any?, m_2> {
    @JvmField
    var f: Any? = null

    override fun apply(input: Any?): ListenableFuture<m_2> {
        f = input
        return Futures.immediateFuture(this)
    }
}

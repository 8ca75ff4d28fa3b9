// Stand-in for the coroutine library's job state: e(owner, flag) moves the owner to the finished state b0_2.
package Q0

open class Q_2 {
    @JvmField
    val h = State()

    class State {
        @Volatile
        @JvmField
        var a: Any? = null

        fun z(): Any? = a
    }

    companion object {
        @JvmStatic
        fun e(owner: Q_2, flag: Boolean) {
            owner.h.a = b0_2(flag)
        }
    }
}

class b0_2(a: Boolean)

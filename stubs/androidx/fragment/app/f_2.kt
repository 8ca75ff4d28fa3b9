// Stand-in for the fragment library's animation effect and the controller chain it completes on.
package androidx.fragment.app

class f_2(@JvmField val c: Info) {

    class Info(@JvmField val a: Chain)

    class Chain {
        @JvmField val completed = ArrayList<f_2>()

        fun c(effect: f_2) {
            completed.add(effect)
        }
    }
}

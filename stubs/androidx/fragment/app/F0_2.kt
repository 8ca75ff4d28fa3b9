// Stand-in for the fragment library's transition side, holding its fragment.
package androidx.fragment.app

class F0_2(@JvmField val c: Part) {

    open class Part(private val enterTransitionCallback: Any?) {
        open fun getEnterTransitionCallback(): Any? = enterTransitionCallback
    }
}

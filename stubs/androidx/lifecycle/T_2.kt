// Stand-in for the library helper that names a state for error messages.
package androidx.lifecycle

object T_2 {
    @JvmStatic
    fun A(state: Any?): String = if (state is Enum<*>) state.name else "STATE_$state"
}

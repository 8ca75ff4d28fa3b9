package surface

// The ordinal a state is switched on by: an enum's ordinal, or the state itself when it is an Int.
object StateOrdinals {
    @JvmStatic
    fun ordinal(state: Any?): Int = if (state is Enum<*>) state.ordinal else state as Int
}

package listeners

// A function from one value to another.
interface ResultListener {
    fun apply(input: Any?): Any?
}

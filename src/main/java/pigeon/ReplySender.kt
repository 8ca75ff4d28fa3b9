package pigeon

// Sends the result of a host call back to the Dart side.
fun interface ReplySender {
    fun invoke(result: Result<Any?>)
}

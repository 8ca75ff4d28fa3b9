package pigeon

// Receives the outcome of a call to the Dart side.
fun interface ResultReply {
    fun invoke(result: Result<Unit>)
}

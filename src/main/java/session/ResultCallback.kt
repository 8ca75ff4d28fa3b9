package session

/** Told the current session id once an error of that session is pending. */
fun interface ResultCallback {
    fun onResult(sessionId: String?)
}

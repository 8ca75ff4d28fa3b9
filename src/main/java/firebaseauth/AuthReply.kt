package firebaseauth

// The host's answer slot for a sign-in call.
interface AuthReply {
    fun success(result: Any?)

    fun error(error: Throwable)
}

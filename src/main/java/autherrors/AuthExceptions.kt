package autherrors

import java.util.concurrent.ExecutionException

// A sign-in error with the code sent to the host.
class AuthExceptions(@JvmField val code: String, message: String?, cause: Throwable?) : Exception(message, cause) {

    companion object {
        @JvmStatic
        fun noUser() = AuthExceptions("NO_CURRENT_USER", "No user currently signed in.", null)

        // A failed task's cause is reported rather than its wrapper.
        @JvmStatic
        fun fromException(e: Exception): AuthExceptions {
            val cause = (if (e is ExecutionException) e.cause else null) ?: e
            return AuthExceptions("UNKNOWN", cause.message, cause)
        }
    }
}

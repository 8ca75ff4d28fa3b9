package firebaseauth

import com.google.firebase.auth.GetTokenResult

// An ID token result as the map sent to the host.
object TokenResultParser {
    @JvmStatic
    fun parse(result: GetTokenResult?): Map<String, Any?> = mapOf(
        "token" to result?.token,
        "expirationTimestamp" to result?.expirationTimestamp,
        "claims" to result?.claims
    )
}

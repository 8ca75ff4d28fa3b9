package bridge

import com.google.firebase.auth.FirebaseUser

/** Turns sign-in objects into the maps sent to the Dart side. */
object PigeonParser {
    @JvmStatic
    fun parseFirebaseUser(user: FirebaseUser): Map<String, Any?> =
        mapOf("uid" to user.uid, "email" to user.email, "displayName" to user.displayName)
}

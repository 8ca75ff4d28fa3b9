/*
 * Returns the app's signed-in user, or null when nobody has signed in.
 */
package firebaseauth

object AuthUserHelper {
    @JvmStatic
    fun getCurrentUser(app: AuthApp) = app.currentUser
}

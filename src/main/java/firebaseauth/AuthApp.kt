package firebaseauth

import com.google.firebase.auth.FirebaseUser

// An app of the sign-in service and its signed-in user, none until someone signs in.
class AuthApp {
    @JvmField var currentUser: FirebaseUser? = null
}

// Stand-in for the sign-in service's signed-in user, handing out the ID token it was signed in with.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task

class FirebaseUser(
    private val token: GetTokenResult,
    @JvmField val uid: String? = null,
    @JvmField val email: String? = null,
    @JvmField val displayName: String? = null
) {

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Task<GetTokenResult>().apply { setResult(token) }
}

class GetTokenResult(
    @JvmField val token: String?,
    @JvmField val expirationTimestamp: Long,
    @JvmField val claims: Map<String, Any?>
)

/*
 * A volatile flag that start sets and that other threads see; nothing here clears it.
 */
package session

class SessionManager {
    @JvmField
    @Volatile
    var started = false

    fun start() {
        started = true
    }
}

/*
 * Throws IllegalStateException with the message when the condition is false.
 */
package coreutil

object Checks {
    @JvmStatic
    fun checkState(expression: Boolean, message: String) {
        if (!expression) throw IllegalStateException(message)
    }
}

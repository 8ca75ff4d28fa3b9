/*
 * Both checks throw IllegalStateException with the given message when the condition fails.
 */
package opengl

/** State checks for GL code. */
object GlUtils {
    @JvmStatic
    fun checkInitState(initialized: Boolean, expected: Boolean) {
        check(initialized == expected) { if (expected) "Renderer is not initialized." else "Renderer is already initialized." }
    }

    @JvmStatic
    fun checkGlThread(glThread: Thread?) {
        // Compares thread identity, so a null glThread always fails.
        check(Thread.currentThread() === glThread) { "Method call must be called on the GL thread." }
    }
}

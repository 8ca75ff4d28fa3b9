/*
 * Declares three lifecycle callbacks for create, resume and pause.
 */
package hooks

interface LifecycleHooks {
    fun onCreate()

    fun onResume()

    fun onPause()
}

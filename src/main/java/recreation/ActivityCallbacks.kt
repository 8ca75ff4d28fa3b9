/*
 * Records when one given activity is started; the other lifecycle callbacks do nothing.
 */
package recreation

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Watches [activity] while it is recreated; [savedState] keeps what was saved for it (kind 27). */
class ActivityCallbacks(@JvmField val activity: Activity) : Application.ActivityLifecycleCallbacks {
    @Volatile
    @JvmField
    var savedState: Any? = null

    @JvmField
    var started = false

    override fun onActivityStarted(a: Activity) {
        // Identity check: a start of any other activity, even one of the same class, leaves
        // started unchanged, and nothing here clears it once set.
        if (a === activity) started = true
    }

    override fun onActivityDestroyed(a: Activity) {}
    override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(a: Activity) {}
    override fun onActivityPaused(a: Activity) {}
    override fun onActivityStopped(a: Activity) {}
    override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
}

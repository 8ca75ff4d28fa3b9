package recreation

import android.os.IBinder
import java.lang.reflect.Method

/** ActivityThread's performStopActivity, with a reason string where it has one, else the older form. */
object RecreatorMethods {
    private val activityThread: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (e: Throwable) {
        null
    }

    @JvmField
    val performStopMethod: Method? = find(IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)

    /** Throws NoSuchMethodException where ActivityThread lacks the older form. */
    val performStopFallback: Method
        get() = find(IBinder::class.java, Boolean::class.javaPrimitiveType!!)
            ?: throw NoSuchMethodException("performStopActivity")

    private fun find(vararg types: Class<*>): Method? = try {
        activityThread?.getDeclaredMethod("performStopActivity", *types)?.apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }
}

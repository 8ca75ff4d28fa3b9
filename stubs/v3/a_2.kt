// Stand-in for the camera library's executors: A() runs tasks on the main thread.
package v3

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

object a_2 {
    @JvmStatic
    fun A(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

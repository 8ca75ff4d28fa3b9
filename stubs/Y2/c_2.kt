// Stand-ins for a device maker's OpenID service: a_2 its binder proxy, c_2 the connection (kind 0) that sets a task's first.
package Y2

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import camera.pipe.AuthDownloadTask

class a_2(@JvmField val a: IBinder)

class c_2(private val a: Any?, b: Int) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder) {
        val task = a as AuthDownloadTask
        val lock = task.fourth as Object
        synchronized(lock) {
            task.first = a_2(service)
            lock.notifyAll()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        (a as AuthDownloadTask).first = null
    }
}

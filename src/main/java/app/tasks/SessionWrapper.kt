package app.tasks

import java.util.concurrent.Callable

// A session configuration bound to a local port; openSession returns null when no session can be opened.
class SessionWrapper(@JvmField val localPort: Int, private val opener: Callable<Any?>) {

    fun openSession(): Any? = opener.call()
}

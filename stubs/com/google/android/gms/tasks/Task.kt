// Stand-in for Play services' Task: completed once, then tells its listeners; a failed task holds its exception.
package com.google.android.gms.tasks

open class Task<T> {
    private val listeners = ArrayList<OnCompleteListener<T>>()
    private var complete = false
    private var value: T? = null
    private var error: Exception? = null

    val isSuccessful: Boolean
        get() = synchronized(this) { complete && error == null }

    val exception: Exception?
        get() = synchronized(this) { error }

    val result: T?
        get() = synchronized(this) {
            check(complete) { "Task is not yet complete" }
            error?.let { throw RuntimeException(it) }
            value
        }

    fun setResult(result: T?) = finish(result, null)

    // A failed task: what CallbackAdapter and DispatchAdapter report on their error paths.
    fun setException(exception: Exception) = finish(null, exception)

    private fun finish(result: T?, exception: Exception?) {
        synchronized(this) {
            check(!complete) { "Task is already complete" }
            complete = true
            value = result
            error = exception
        }
        listeners.forEach { it.onComplete(this) }
        listeners.clear()
    }

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        synchronized(this) {
            if (!complete) {
                listeners.add(listener)
                return this
            }
        }
        listener.onComplete(this)
        return this
    }
}

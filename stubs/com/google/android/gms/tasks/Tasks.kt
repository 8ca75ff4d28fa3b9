// Stand-in for Play services' Tasks: waits for a task off the main thread.
package com.google.android.gms.tasks

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

object Tasks {
    @JvmStatic
    fun <T> await(task: Task<T>): T? {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called on the main application thread" }
        val done = CountDownLatch(1)
        task.addOnCompleteListener { done.countDown() }
        done.await()
        if (!task.isSuccessful) throw ExecutionException(task.exception)
        return task.result
    }
}

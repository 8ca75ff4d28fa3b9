// Stand-in for the transport runtime's synchronization guard: the critical-section type it runs.
package com.google.android.datatransport.runtime.synchronization

interface SynchronizationGuard {
    fun interface CriticalSection<T> {
        fun execute(): T
    }
}

// Stand-in for the coroutine library's flow collector (d = emit).
package w9

import kotlinx.coroutines.flow.FlowCollector

interface h_2 : FlowCollector<Any?> {
    suspend fun d(element: Any?)

    override suspend fun emit(value: Any?) = d(value)
}

/*
 * The shared flag, once set, skips the predicate, so it runs only up to the first rejected value;
 * with x < 3 on 1, 2, 5, 1 the output is 5, 1.
 */
package app.flow.collectors

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Drops values while the suspending predicate holds; from the first value it rejects, passes all.
class DropWhileCollector(
    private val matched: Ref.BooleanRef,
    private val downstream: FlowCollector<Any?>,
    private val predicate: Function2<*, *, *>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!matched.element) {
            @Suppress("UNCHECKED_CAST")
            val test = predicate as Function2<Any?, Continuation<Boolean>, Any?>
            // Calls the predicate as a raw suspend function, which returns its Boolean or suspends
            // and later resumes the continuation.
            if (suspendCoroutineUninterceptedOrReturn<Boolean> { test.invoke(value, it) }) return
            matched.element = true
        }
        downstream.emit(value)
    }
}

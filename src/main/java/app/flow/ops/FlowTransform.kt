package app.flow.ops

import kotlinx.coroutines.flow.FlowCollector

// What a transforming flow emits downstream for each upstream value.
class FlowTransform(private val block: suspend FlowCollector<Any?>.(Any?) -> Unit) {
    suspend fun apply(collector: FlowCollector<Any?>, value: Any?) = collector.block(value)
}

package app.flow.transform

import app.flow.ops.FlowTransform
import kotlinx.coroutines.flow.FlowCollector

// Collects upstream values through the transform into the downstream collector.
class TransformingCollector(
    private val downstream: FlowCollector<Any?>,
    private val transform: FlowTransform,
    @JvmField val index: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = transform.apply(downstream, value)
}

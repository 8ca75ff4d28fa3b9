package camera.pipe

import kotlinx.coroutines.flow.MutableSharedFlow

// Routes the graph's events: state changes to stateEvents, restart requests to restartSignal.
class GraphProcessor {
    val graphEvents = Events()
    val stateEvents = Events()
    val restartSignal = Events()

    class Events : w9.h_2 {
        val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 64)

        override suspend fun d(element: Any?) = flow.emit(element)

        fun h(value: Any?) = flow.tryEmit(value)

        suspend fun k(collector: w9.h_2) {
            flow.collect(collector)
        }
    }
}

package camera.pipe

import kotlinx.coroutines.flow.MutableSharedFlow

// Routes the graph's events: state changes to stateEvents, restart requests to restartSignal.
class GraphProcessor {
    val graphEvents = MutableSharedFlow<Any?>(extraBufferCapacity = 64)
    val stateEvents = MutableSharedFlow<Any?>(extraBufferCapacity = 64)
    val restartSignal = MutableSharedFlow<Any?>(extraBufferCapacity = 64)
}

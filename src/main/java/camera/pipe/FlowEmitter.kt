/*
 * Implements a FlowCollector whose emit branches on mode: 0 routes graph events into a
 * GraphProcessor, 1 relays camera states through a CameraStateRelay, 2 and 3 forward values to
 * other owners, and any other mode stores the value and throws to stop collection.
 */
package camera.pipe

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector whose behaviour is selected by [mode]; [target] is the object the emitted values are applied to.
 */
class FlowEmitter(val target: Any?, val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(element: Any?) {
        when (mode) {
            0 -> {
                val event = element as G.n_2
                val processor = target as GraphProcessor
                val stateEvents = processor.stateEvents
                // G.j and G.l_2 go through tryEmit, whose result is ignored; G.k_2 emits Unit on
                // restartSignal; any other event is dropped.
                if (event is G.j) {
                    stateEvents.tryEmit(event)
                } else if (event is G.l_2) {
                    stateEvents.tryEmit(event)
                } else if (event is G.k_2) {
                    processor.restartSignal.emit(Unit)
                }
            }
            1 -> {
                val state = element as CameraState
                val relay = target as CameraStateRelay
                // Under the relay's lock, an open device is wrapped, stored as currentDevice and
                // re-emitted in a new CameraStateOpen, so both hold the same wrapper.
                synchronized(relay.lock) {
                    if (state is CameraStateOpen) {
                        val device = state.device as AndroidCameraDevice
                        val wrapped = WrappedCameraDevice(device)
                        relay.currentDevice = wrapped
                        relay.emitState(CameraStateOpen(wrapped))
                    } else {
                        relay.emitState(state)
                    }
                }
            }
            2 -> (target as F0.a_2).accept(element)
            3 -> {
                val owner = target as Q0.Q_2
                if (owner.h.z() !is Q0.b0_2) {
                    Q0.Q_2.e(owner, true)
                }
            }
            else -> {
                // Stores the value and aborts the collection.
                @Suppress("UNCHECKED_CAST")
                (target as Ref.ObjectRef<Any?>).element = element
                throw x9.a_2(this)
            }
        }
    }
}

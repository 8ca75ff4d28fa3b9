package camera.pipe

import kotlinx.coroutines.flow.MutableStateFlow

// Relays a camera's states and keeps the device of the last open state.
class CameraStateRelay {
    val lock = Any()
    var currentDevice: WrappedCameraDevice? = null
    val states = MutableStateFlow<CameraState?>(null)

    fun emitState(state: CameraState) {
        states.value = state
    }
}

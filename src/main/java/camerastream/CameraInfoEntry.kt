package camerastream

import androidx.lifecycle.C_2

// A camera by id with the observable data of its state.
class CameraInfoEntry(private val cameraId: String) {
    private val stateData = StateData()

    fun getCameraId(): String = cameraId

    fun getStateData(): StateData? = stateData

    class StateData {
        @JvmField val observers = ArrayList<C_2>()

        // Removes an observer of the camera state.
        fun removeObserver(observer: C_2) {
            observers.remove(observer)
        }
    }
}

package camerastream

// Told each new state of an observable.
interface StateObserver {
    fun onNewData(value: Any?)
}

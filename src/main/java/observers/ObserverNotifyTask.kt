package observers

import camerastream.StateObserver

// Tells an observer on the executor that runs it; kind 13 hands it the state.
class ObserverNotifyTask(private val kind: Int, private val observer: Any?, private val value: Any?) : Runnable {

    override fun run() {
        when (kind) {
            else -> (observer as StateObserver).onNewData(value)
        }
    }
}

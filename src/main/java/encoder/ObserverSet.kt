package encoder

import camerastream.StateObserver
import java.util.concurrent.Executor

// An observable state with its observers and the executor each is told on.
class ObserverSet(@JvmField var state: Any?) {
    @JvmField val observers = LinkedHashMap<StateObserver, Executor>()
}

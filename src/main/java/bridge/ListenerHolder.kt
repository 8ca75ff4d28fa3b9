package bridge

import handles.ListenerHandle

// Holds the handle of the listener registered for it.
class ListenerHolder {
    @JvmField var listenerHandle: ListenerHandle? = null
}

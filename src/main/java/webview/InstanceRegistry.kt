package webview

import java.util.WeakHashMap

// The instances the Dart side knows, with their identifiers.
class InstanceRegistry {
    @JvmField val instances = WeakHashMap<Any, Long>()

    fun containsInstance(instance: Any?) = instances.containsKey(instance)
}

package webview

import handlers.ReplyHandler
import translation.LongTranslator
import java.util.WeakHashMap

// The plug-in's instance manager: the instances the Dart side knows, by identifier both ways; it holds them strongly
// until the Dart side lets them go.
class InstanceRegistry : LongTranslator {
    @JvmField val instances = WeakHashMap<Any, Long>()
    @JvmField val strongInstances = HashMap<Long, Any?>()

    // Identifiers the host makes start above those the Dart side makes.
    private var nextIdentifier = 65536L

    fun containsInstance(instance: Any?) = instances.containsKey(instance)

    override fun translate(value: Long): Any? = strongInstances[value]

    /** The instance's identifier, adding it under the next one when it is new. */
    fun identifierOf(instance: Any): Long = instances.getOrPut(instance) {
        nextIdentifier++.also { strongInstances[it] = instance }
    }

    // Drops the strong reference to the instance with this identifier and returns it.
    fun handle(identifier: Long, handler: ReplyHandler): Any? = strongInstances.remove(identifier)
}

package webview

import handlers.ReplyHandler

// The plug-in's instance manager: the instances the Dart side holds strongly, by identifier.
class IdentifierHandler {
    @JvmField val strongInstances = HashMap<Long, Any?>()

    // Drops the strong reference to the instance with this identifier and returns it.
    fun handle(identifier: Long, handler: ReplyHandler): Any? = strongInstances.remove(identifier)
}

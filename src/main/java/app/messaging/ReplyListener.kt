package app.messaging

// Told of the engine's answer to a configuration it was sent.
interface ReplyListener {
    fun removeConfigGeneration(param: Any?)
}

package chunks

// Receives each sample a parser emits.
fun interface ChunkConsumer {
    fun accept(message: Any?)
}

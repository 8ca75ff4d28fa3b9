package translation

// Looks up the value that stands for an identifier.
fun interface LongTranslator {
    fun translate(value: Long): Any?
}

package text

object ErrorMessageFormatter {
    @JvmStatic
    fun format(causeLabel: String, cause: Throwable?, traceLabel: String, trace: String): String =
        causeLabel + cause + traceLabel + trace

    // The channel name, followed by ".suffix" when a suffix is given.
    @JvmStatic
    fun formatChannelMessage(name: String, suffix: String): String = if (suffix.isEmpty()) name else "$name.$suffix"
}

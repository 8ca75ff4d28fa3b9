package camera.pipe

// Takes the items still buffered when a batching channel closes.
fun interface PendingBatchHandler {
    fun invoke(items: MutableList<Any?>)
}

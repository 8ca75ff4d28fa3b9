package net

/** A request of the app's HTTP client ([http.HttpEngine]): POST with [body] when set, else GET. */
open class RequestBase(@JvmField val kind: Int) {
    @Volatile
    @JvmField
    var cancelled = false

    @JvmField
    var url: String? = null

    @JvmField
    var body: ByteArray? = null
}

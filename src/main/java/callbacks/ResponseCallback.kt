package callbacks

/** Told a request's result code (1 success with the body text; 4, 5, 6, 7 failures with "") (kind 12). */
fun interface ResponseCallback {
    fun onResult(code: Int, text: String)
}

package errors

import webview.PigeonFlutterError

object ErrorFactory {
    // The failed outcome of a call on `channel`: code, message and details.
    @JvmStatic
    fun create(channel: String, key: String, code: String, message: String, details: String): Result<Unit> =
        Result.failure(PigeonFlutterError(code, message, details))

    // The error of a call that could not be made (TaskRunnable kinds 21 and 22).
    @JvmStatic
    fun createError(code: String, message: String, details: Any?) = PigeonFlutterError(code, message, details)
}

package errors

import webview.PigeonFlutterError

/** Turns a failed task's exception into the error sent to the Dart side. */
object ExceptionParser {
    @JvmStatic
    fun parseException(exception: Exception?): PigeonFlutterError =
        if (exception == null) {
            PigeonFlutterError("unknown", "An unknown error occurred.", null)
        } else {
            PigeonFlutterError(exception.javaClass.simpleName, exception.message, null)
        }
}

package webview

// An error reported by or to the Dart side: code, message and details.
class PigeonFlutterError(@JvmField val code: String, override val message: String?, @JvmField val details: Any?) :
    Throwable(message)

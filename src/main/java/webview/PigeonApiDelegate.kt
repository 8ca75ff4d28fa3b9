package webview

// A proxy API of the web view plug-in.
interface PigeonApiDelegate {
    val registrar: ApiRegistrar
}

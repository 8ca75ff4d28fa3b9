package webview

// The host side of the plug-in's instance manager channel.
class PigeonHostApi(override val registrar: ApiRegistrar) : PigeonApiDelegate

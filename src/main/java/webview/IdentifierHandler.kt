package webview

// The plug-in's instance manager, as the removeStrongReference channel names it.
typealias IdentifierHandler = InstanceRegistry

package pigeon

// A billing type as it is sent to the Dart side.
data class PlatformUnfetchedProduct(val productId: String)

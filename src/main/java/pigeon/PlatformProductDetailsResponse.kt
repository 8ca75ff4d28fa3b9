package pigeon

// A billing type as it is sent to the Dart side.
data class PlatformProductDetailsResponse(
    val billingResult: List<Any?>,
    val productDetails: List<PlatformProductDetails>,
    val unfetchedProducts: List<PlatformUnfetchedProduct>
)

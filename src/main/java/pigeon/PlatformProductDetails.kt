package pigeon

import purchases.ProductType

// A billing type as it is sent to the Dart side.
data class PlatformProductDetails(
    val description: String,
    val name: String,
    val productId: String,
    val productType: ProductType,
    val title: String,
    val oneTimePurchaseOfferDetails: PlatformOneTimePurchaseOfferDetails?,
    val oneTimePurchaseOfferDetailsList: List<PlatformOneTimePurchaseOfferDetails>?,
    val subscriptionOfferDetails: List<PlatformSubscriptionOfferDetails>?
)

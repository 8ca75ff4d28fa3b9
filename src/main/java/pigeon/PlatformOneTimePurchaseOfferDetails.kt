package pigeon

// A billing type as it is sent to the Dart side.
data class PlatformOneTimePurchaseOfferDetails(val priceAmountMicros: Long, val formattedPrice: String, val priceCurrencyCode: String)

package pigeon

// A billing type as it is sent to the Dart side.
data class PlatformPricingPhase(
    val billingCycleCount: Long,
    val recurrenceMode: RecurrenceMode,
    val priceAmountMicros: Long,
    val billingPeriod: String,
    val formattedPrice: String,
    val priceCurrencyCode: String
)

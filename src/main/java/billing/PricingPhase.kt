package billing

/** One phase of a subscription offer's price; recurrenceMode 1 infinite, 2 finite, 3 non-recurring. */
class PricingPhase(
    @JvmField val billingCycleCount: Int,
    @JvmField val recurrenceMode: Int,
    @JvmField val priceAmountMicros: Long,
    @JvmField val billingPeriod: String,
    @JvmField val formattedPrice: String,
    @JvmField val priceCurrencyCode: String
)

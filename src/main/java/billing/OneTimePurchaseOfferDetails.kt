package billing

/** The price of a one-time product. */
class OneTimePurchaseOfferDetails(
    @JvmField val priceAmountMicros: Long,
    @JvmField val formattedPrice: String,
    @JvmField val priceCurrencyCode: String
)

/*
 * Holds one billing product's id, type and texts, together with its one-time and subscription
 * offers, any of which may be null.
 */
package billing

// A product as the billing service describes it, with its offers.
class ProductDetails(
    @JvmField val productId: String,
    @JvmField val productType: String,
    @JvmField val title: String,
    @JvmField val name: String,
    @JvmField val description: String,
    private val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    @JvmField val oneTimePurchaseOfferDetailsList: List<OneTimePurchaseOfferDetails?>?,
    @JvmField val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
) {
    /**
     * The single one-time offer is read through this getter, while the list form is a public
     * field.
     */
    fun getOneTimePurchaseOfferDetails(): OneTimePurchaseOfferDetails? = oneTimePurchaseOfferDetails
}

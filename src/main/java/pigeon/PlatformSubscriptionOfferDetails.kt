package pigeon

// A billing type as it is sent to the Dart side.
data class PlatformSubscriptionOfferDetails(
    val basePlanId: String,
    val offerId: String?,
    val offerToken: String,
    val offerTags: List<String>,
    val pricingPhases: List<PlatformPricingPhase>,
    val installmentPlanDetails: PlatformInstallmentPlanDetails?
)

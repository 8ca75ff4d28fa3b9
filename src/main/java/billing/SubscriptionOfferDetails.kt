package billing

/** A subscription offer of a base plan, with its pricing phases and installment plan. */
class SubscriptionOfferDetails(
    @JvmField val basePlanId: String,
    @JvmField val offerId: String?,
    @JvmField val offerToken: String,
    @JvmField val offerTags: List<String>,
    @JvmField val pricingPhases: PricingPhases,
    @JvmField val installmentPlanDetails: InstallmentPlanDetails?
) {
    class PricingPhases(@JvmField val pricingPhaseList: List<PricingPhase?>)

    class InstallmentPlanDetails(@JvmField val commitmentPaymentsCount: Int, @JvmField val subsequentCommitmentPaymentsCount: Long)
}

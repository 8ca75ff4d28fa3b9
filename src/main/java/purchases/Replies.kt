package purchases

// Host replies that carry a billing result (as PigeonCodec.wrap gives it) and one more value.
data class EmptyReply(val billingResult: List<Any?>, val externalTransactionToken: String)

data class SuccessReply(val billingResult: List<Any?>, val countryCode: String)

data class ListReply(val billingResult: List<Any?>, val purchases: List<Any?>)

package codec

import billing.PigeonResult

object PigeonCodec {
    // A billing result as it crosses the channel: [responseCode, debugMessage].
    @JvmStatic
    fun wrap(result: PigeonResult): List<Any?> = listOf(result.responseCode.toLong(), result.debugMessage)

    @JvmStatic
    fun fromBillingResult(result: PigeonResult): List<Any?> = wrap(result)

    @JvmStatic
    fun wrapList(list: List<*>): List<Any?> = list.map { if (it is PigeonResult) wrap(it) else it }
}

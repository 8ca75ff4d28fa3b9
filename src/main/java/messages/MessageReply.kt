package messages

/** The answer to a product details query: the fetched details and the products that could not be fetched. */
class MessageReply(@JvmField val details: List<*>?, @JvmField val unfetched: List<*>?)

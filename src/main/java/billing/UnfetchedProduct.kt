package billing

/** A queried product that could not be fetched. */
class UnfetchedProduct(@JvmField val productId: String)

package billing

/** A product to query, by id and type ("inapp", "subs", "play_pass_subs"). */
class Product(@JvmField val productId: String, @JvmField val productType: String)

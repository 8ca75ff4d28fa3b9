package pigeon

import billing.ProductDetails

/** The host side of the billing API; keeps the last fetched details of each product by id. */
class BillingApiHandler {
    @JvmField
    val cachedProducts = HashMap<String, ProductDetails>()
}

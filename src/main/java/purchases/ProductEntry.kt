package purchases

enum class ProductType { INAPP, SUBS }

// A product offered in the user-choice billing flow.
data class ProductEntry(val id: String, val title: String, val type: ProductType)

data class PurchaseDetails(
    val originalExternalTransactionId: String?,
    val externalTransactionToken: String,
    val products: List<ProductEntry>
)

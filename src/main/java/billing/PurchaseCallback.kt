package billing

/** Outcome of a purchase flow started through BillingManager. */
interface PurchaseCallback {
    fun onPurchaseSuccess(list: List<*>?)

    fun onPurchaseFailed(message: String?)

    fun onInitFailed(message: String?)
}

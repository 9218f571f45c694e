package app.billing

import com.android.billingclient.api.Purchase

/**
 * Results of billing requests: purchases and product details loaded, a purchase flow's outcome,
 * and failures. Every method does nothing unless overridden; each implementer takes the
 * results it cares about.
 */
interface PurchaseListener {

    /** The purchases Play reports for the user (Purchase items). */
    fun onQueryPurchasesResult(purchasesList: ArrayList<*>) {}

    /** Product details were loaded (ProductDetails items). */
    fun onSkuDetailsResponse(productDetailsList: ArrayList<*>) {}

    /** A request failed. */
    fun onFailure(msg: String?) {}

    /** The billing client could not connect. */
    fun onInitFailed(msg: String?) {}

    /** A purchase flow completed with these purchases. */
    fun onPurchaseSuccess(purchases: List<Purchase>?) {}

    /** A purchase flow failed. */
    fun onPurchaseFailed(onErrorMessage: String?) {}

    /** The billing client could not connect (purchase flow side). */
    fun initFailed(initErrorMessage: String?) {}

    /** A billing error to report. */
    fun onBillingError(s: String) {}
}

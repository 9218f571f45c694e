package app.billing

import com.android.billing.data.SkuDetail

/** The loaded product details by product id, in the form the purchase flow passes around. */
object SkuCache {

    /** The details of sku as loaded from Play by BillingHelper; null while not loaded. */
    @JvmStatic
    fun get(sku: String): SkuDetail? {
        val details = BillingHelper.getProductDetails(sku) ?: return null
        return SkuDetail(sku, details)
    }
}

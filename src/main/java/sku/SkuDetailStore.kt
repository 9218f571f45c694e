package sku

import app.purchase.ProductInfo
import com.android.billingclient.api.ProductDetails

/**
 * The product details loaded from Play, by product id, with each product's regular price
 * (the recurring phase of its base plan, or its one-time price).
 */
object SkuDetailStore {

    class Entry(@JvmField val productDetails: ProductInfo) {

        val productId: String
            get() = productDetails.productId

        /** The regular price in micros, or null when Play gave no price. */
        val priceAmountMicros: Long?
            get() = productDetails.details.oneTimePurchaseOfferDetails?.priceAmountMicros
                ?: basePhase()?.priceAmountMicros

        val priceCurrencyCode: String?
            get() = productDetails.details.oneTimePurchaseOfferDetails?.priceCurrencyCode
                ?: basePhase()?.priceCurrencyCode

        val formattedPrice: String?
            get() = productDetails.details.oneTimePurchaseOfferDetails?.formattedPrice
                ?: basePhase()?.formattedPrice

        /** Last phase of the base plan (the offer without an offer id). */
        private fun basePhase(): ProductDetails.PricingPhase? {
            val offers = productDetails.details.subscriptionOfferDetails ?: return null
            val basePlan = offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull() ?: return null
            return basePlan.pricingPhases.pricingPhaseList.lastOrNull()
        }
    }

    private val entries = HashMap<String, Entry>()

    @JvmStatic
    fun get(productId: String): Entry? {
        synchronized(entries) {
            return entries[productId]
        }
    }

    @JvmStatic
    fun putAll(list: List<ProductDetails>) {
        synchronized(entries) {
            for (details in list) {
                entries[details.productId] = Entry(ProductInfo(details))
            }
        }
    }
}

package billing

import app.billing.BillingHelper

/** Prices and trial state for the guide and lifetime paywalls, from the loaded product details. */
object IapManager {

    /** The formatted price of productId, or defaultValue without its details. */
    @JvmStatic
    fun getPrice(productId: String, defaultValue: String): String =
        BillingHelper.getPriceOrDefault(productId, defaultValue)

    /** Whether productId has an offer with a free phase. */
    @JvmStatic
    fun hasFreeTrial(productId: String): Boolean = BillingHelper.hasFreeTrial(productId)

    /** The formatted yearly price, "$28.99" without its details. */
    @JvmStatic
    fun getYearlyPrice(): String = BillingHelper.getPriceOrDefault("speedometer.yearly.premium", "\$28.99")
}

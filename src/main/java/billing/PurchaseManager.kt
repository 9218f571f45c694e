package billing

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.coroutines3.RestorePurchasesCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Context
import app.billing.BillingHelper
import app.util.AppUtils
import com.android.billingclient.api.ProductDetails
import speedometer.gpsspeedometer.gps.odometer.speed.R
import java.util.Currency

/**
 * Prices, purchases and restore for the plan cards of the purchase screens, on the shared
 * billing client (BillingHelper).
 */
object PurchaseManager {

    private const val YEARLY = "speedometer.yearly.premium"
    private const val DEFAULT_YEARLY_PRICE = 28.99

    /** Whether productId is among the known purchases. */
    @JvmStatic
    fun isPurchased(productId: String): Boolean = BillingHelper.isPurchased(productId)

    /**
     * The first paid price phase of the subscription offer offerId (matched by offer id or tag)
     * of productId, or of its base plan when the offer is not found; null without details.
     */
    @JvmStatic
    fun findProduct(context: Context, productId: String, offerId: String): ProductDetails.PricingPhase? {
        val offers = BillingHelper.getProductDetails(productId)?.subscriptionOfferDetails ?: return null
        val offer = offers.firstOrNull { offerId.isNotEmpty() && (it.offerId == offerId || it.offerTags.contains(offerId)) }
            ?: offers.firstOrNull { it.offerId == null }
            ?: return null
        val phases = offer.pricingPhases.pricingPhaseList
        return phases.firstOrNull { it.priceAmountMicros != 0L } ?: phases.firstOrNull()
    }

    /**
     * The length of the first phase of the monthly card's plan (Premium when isPremium, else
     * Monthly) as a count of its period unit: "P3D" gives "3", "P1M" gives "1". "1" without
     * details.
     */
    @JvmStatic
    fun formatPeriod(isPremium: Boolean): String {
        val plan = if (isPremium) Plan.Premium else Plan.Monthly
        val offers = BillingHelper.getProductDetails(plan.productId)?.subscriptionOfferDetails ?: return "1"
        val offer = offers.firstOrNull { plan.offerId != null && (it.offerId == plan.offerId || it.offerTags.contains(plan.offerId)) }
            ?: offers.firstOrNull()
            ?: return "1"
        val period = offer.pricingPhases.pricingPhaseList.firstOrNull()?.billingPeriod ?: return "1"
        return Regex("(\\d+)").find(period)?.value ?: "1"
    }

    /**
     * The yearly card's price: first is shown before the per-month figure (empty), second is
     * the yearly price in currency units (28.99 without details).
     */
    @JvmStatic
    fun priceRange(isPremium: Boolean): Pair<String, Double> {
        val micros = BillingHelper.getProductDetails(YEARLY)?.subscriptionOfferDetails
            ?.let { offers -> offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull() }
            ?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros
        val amount = if (micros != null && micros > 0L) micros / 1_000_000.0 else DEFAULT_YEARLY_PRICE
        return Pair("", amount)
    }

    /** The currency symbol of the yearly price; "$" without details. */
    @JvmStatic
    fun getCurrency(): String {
        val code = BillingHelper.getProductDetails(YEARLY)?.subscriptionOfferDetails
            ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceCurrencyCode
            ?: return "$"
        return try {
            Currency.getInstance(code).symbol
        } catch (e: Exception) {
            "$"
        }
    }

    @JvmStatic
    fun getPriceOrDefault(productId: String, defaultValue: String): String =
        BillingHelper.getPriceOrDefault(productId, defaultValue)

    /**
     * Restores the user's purchases (RestorePurchasesCoroutine: progress dialog, stored new-user
     * state, a toast of the result); the screen closes when one was found.
     */
    @JvmStatic
    fun restorePurchases(activity: ComponentActivity) {
        activity.lifecycleScope.launch(Dispatchers.Main, block = RestorePurchasesCoroutine(activity))
    }

    /** Starts the purchase of plan; a completed purchase is confirmed and closes the screen. */
    @JvmStatic
    fun startPurchase(activity: Activity, plan: Plan) {
        BillingHelper.launchPurchase(activity, plan.productId, plan.offerId) { purchases ->
            if (!purchases.isNullOrEmpty()) {
                activity.runOnUiThread {
                    AppUtils.showToastSafely(R.string.sub_success)
                    activity.finish()
                }
            }
        }
    }

    /** Starts the purchase of a one-time product; a completed purchase is confirmed and closes the screen. */
    @JvmStatic
    fun startPurchase(activity: Activity, product: IapProduct) {
        BillingHelper.launchPurchase(activity, product.productId, null) { purchases ->
            if (!purchases.isNullOrEmpty()) {
                activity.runOnUiThread {
                    AppUtils.showToastSafely(R.string.sub_success)
                    activity.finish()
                }
            }
        }
    }
}

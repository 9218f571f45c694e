package app.billing

import android.content.Context
import android.util.Log
import app.iap.BillingInitListener
import billing.PurchaseCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * Billing requests made by the purchase screens: connecting before a purchase flow, product
 * detail queries, consuming a one-time purchase, and the purchase flow's callback. Works on
 * the shared client of BillingHelper.
 */
class BillingManager private constructor() {

    /** Told how the running purchase flow ended. */
    @JvmField
    var callback: PurchaseCallback? = null

    /** Connects, then tells listener whether billing is ready. */
    fun start(context: Context, listener: BillingInitListener) {
        startConnection(context, "start", listener)
    }

    /** Connects for the request named tag, then tells listener whether billing is ready. */
    fun startConnection(context: Context, tag: String, listener: BillingInitListener) {
        BillingHelper.connect(context) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                listener.onBillingReady(true)
            } else {
                Log.i(TAG, "$tag: billing unavailable ${result.responseCode}")
                listener.onInitFailed(describe(result))
            }
        }
    }

    /** Consumes purchase so the one-time product can be bought again. */
    fun consumePurchase(context: Context, purchase: Purchase, listener: BillingActionListener) {
        BillingHelper.connect(context) { result ->
            val client = BillingHelper.readyClient()
            if (result.responseCode != BillingClient.BillingResponseCode.OK || client == null) {
                listener.onInitFailure(describe(result))
                return@connect
            }
            val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            client.consumeAsync(params) { consumeResult, _ ->
                if (consumeResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener.onSuccess()
                } else {
                    listener.onFailure(describe(consumeResult))
                }
            }
        }
    }

    /**
     * Loads the details of productIds (of productType "subs" or "inapp"); they are kept for the
     * price lookups and handed to onResult (empty when billing is unavailable).
     */
    fun querySkuDetails(
        context: Context,
        productIds: List<String>,
        productType: String,
        onResult: (List<ProductDetails>) -> Unit
    ) {
        BillingHelper.connect(context) { result ->
            val client = BillingHelper.readyClient()
            if (result.responseCode != BillingClient.BillingResponseCode.OK || client == null || productIds.isEmpty()) {
                onResult(emptyList())
                return@connect
            }
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(productType).build()
            }
            client.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build()
            ) { detailsResult, list ->
                if (detailsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    BillingHelper.putProductDetails(list)
                    onResult(list)
                } else {
                    onResult(emptyList())
                }
            }
        }
    }

    /** Passes a purchase update to the running purchase flow's callback. */
    fun deliverPurchaseResult(result: BillingResult, purchases: List<Purchase>?) {
        val target = callback ?: return
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            target.onPurchaseSuccess(purchases)
        } else {
            target.onPurchaseFailed(describe(result))
        }
    }

    companion object {
        private const val TAG = "BillingManager"

        private val instance = BillingManager()

        @JvmStatic
        fun getInstance(): BillingManager = instance

        /** Makes sure the billing client exists and is connecting before a request named tag. */
        @JvmStatic
        fun check(context: Context, tag: String) {
            Log.d(TAG, "check before $tag")
            BillingHelper.initialize(context)
        }

        /** Whether productId is among the known purchases. */
        @JvmStatic
        fun isPremium(productId: String): Boolean = BillingHelper.isPurchased(productId)

        /** The price of the yearly product, as shown on the yearly paywall. */
        @JvmStatic
        fun getProductId(): String = BillingHelper.getPriceOrDefault("speedometer.yearly.premium", "\$28.99")

        /** "code # message", the form the purchase callbacks match on (e.g. "1 # User canceled"). */
        @JvmStatic
        fun describe(result: BillingResult): String = "${result.responseCode} # ${result.debugMessage}"
    }
}

package app.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.purchase.PurchaseStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import sku.SkuDetailStore
import kotlin.coroutines.resume

/**
 * The app's Play Billing client: connects, loads the product details of the app's products,
 * keeps the purchases Play reports, and starts purchase flows.
 *
 * Whether something is bought is answered only from purchases Play reported as PURCHASED and
 * from purchases the app recorded when a purchase flow completed (PurchaseStore). With no
 * store on the device the client never connects, so nothing is bought.
 */
object BillingHelper {

    private const val TAG = "BillingHelper"

    /** How long a connection attempt (and initBilling) waits for Play. */
    private const val CONNECT_TIMEOUT_MS = 10_000L

    @JvmField
    val subscriptionIds = listOf(
        "speedometer.monthly.premium",
        "speedometer.yearly.premium",
        "monthly_premium_with_discount"
    )

    @JvmField
    val inAppIds = listOf(
        "speedometer.lifetime",
        "speedometer.lifetime.discount"
    )

    private var client: BillingClient? = null

    /** Purchases Play reported in the last query or purchase update. */
    private val purchases = ArrayList<Purchase>()

    /** Product details by product id, from the last product query. */
    private val productDetails = HashMap<String, ProductDetails>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Callers waiting for the connection. */
    private val pendingConnection = ArrayList<(BillingResult) -> Unit>()
    @Volatile
    private var connecting = false

    /** Told about completed purchases of the running purchase flow. */
    private var purchaseListener: ((List<Purchase>?) -> Unit)? = null

    /** Firebase app instance id, passed with a purchase as obfuscated account id. */
    @JvmField
    var lazyInstance: String = ""

    /** Advertising id, passed with a purchase as obfuscated profile id. */
    @JvmField
    var sourceName: String = ""

    @JvmStatic
    val gaId: String
        get() = lazyInstance

    @JvmStatic
    val adId: String
        get() = sourceName

    @JvmStatic
    fun getInstance(): BillingHelper = this

    private val updatesListener = PurchasesUpdatedListener { result, list ->
        if (result.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            mergePurchases(list)
            for (purchase in list) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    val product = purchase.products.firstOrNull() ?: continue
                    PurchaseStore.save(purchase.purchaseTime, product, purchase.purchaseToken, purchase.orderId ?: "")
                }
            }
            purchaseListener?.invoke(list)
        } else {
            Log.i(TAG, "purchase update: ${result.responseCode} ${result.debugMessage}")
        }
        BillingManager.getInstance().deliverPurchaseResult(result, list)
    }

    /** Creates the client and connects; on connection loads products and purchases. */
    @JvmStatic
    fun initialize(context: Context) {
        connect(context) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                queryProductDetails(null)
                queryPurchases(null)
            } else {
                Log.i(TAG, "billing unavailable: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    /**
     * Connects and refreshes the purchases, returning once Play has answered (or could not be
     * reached within the timeout).
     */
    suspend fun initBilling(context: Context) {
        withTimeoutOrNull(CONNECT_TIMEOUT_MS) {
            suspendCancellableCoroutine<Unit> { continuation ->
                connect(context) { result ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        queryPurchases { if (continuation.isActive) continuation.resume(Unit) }
                    } else if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
            }
        }
    }

    /** Loads the ids sent with a purchase (Firebase app instance id and advertising id). */
    suspend fun setAdId(context: Context) {
        try {
            AdIdInitializer(context.applicationContext).initAdIdAndGaId()
        } catch (e: Exception) {
            Log.w(TAG, "ad id lookup failed: ${e.message}")
        }
    }

    /** Whether any purchase is known. */
    @JvmStatic
    val hasAnyPurchase: Boolean
        get() = hasAnyPurchase()

    @JvmStatic
    fun hasAnyPurchase(): Boolean {
        synchronized(purchases) {
            if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) return true
        }
        return PurchaseStore.getDataList().purchaseList.isNotEmpty()
    }

    /** Whether a subscription product is among the known purchases. */
    @JvmStatic
    fun isSubscribed(): Boolean {
        return subscriptionIds.any { isPurchased(it) }
    }

    /** Whether productId is among the known purchases. */
    @JvmStatic
    fun isPurchased(productId: String): Boolean {
        synchronized(purchases) {
            if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.contains(productId) }) {
                return true
            }
        }
        return PurchaseStore.getDataList().purchaseList.contains(productId)
    }

    /** Whether the loaded details of sku offer a phase that costs nothing (a free trial). */
    @JvmStatic
    fun hasFreeTrial(sku: String): Boolean {
        val details = getProductDetails(sku) ?: return false
        return details.subscriptionOfferDetails?.any { offer ->
            offer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
        } ?: false
    }

    /** The formatted regular price of productId, or defaultValue when its details are not loaded. */
    @JvmStatic
    fun getPriceOrDefault(productId: String, defaultValue: String): String {
        val details = getProductDetails(productId) ?: return defaultValue
        details.oneTimePurchaseOfferDetails?.let { return it.formattedPrice }
        val offers = details.subscriptionOfferDetails ?: return defaultValue
        // The base plan is the offer without an offer id; its last phase is the recurring price.
        val basePlan = offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull() ?: return defaultValue
        return basePlan.pricingPhases.pricingPhaseList.lastOrNull()?.formattedPrice ?: defaultValue
    }

    @JvmStatic
    fun getProductDetails(productId: String): ProductDetails? {
        synchronized(productDetails) {
            return productDetails[productId]
        }
    }

    /** Stores product details that a query returned, here and in SkuDetailStore. */
    @JvmStatic
    fun putProductDetails(list: List<ProductDetails>) {
        synchronized(productDetails) {
            for (details in list) {
                productDetails[details.productId] = details
            }
        }
        SkuDetailStore.putAll(list)
    }

    /** Sets who is told about completed purchases (after a recreated purchase screen). */
    @JvmStatic
    fun setBillingListener(activity: Activity, listener: (List<Purchase>?) -> Unit) {
        purchaseListener = listener
    }

    /**
     * Starts the purchase flow for productId; offerTag picks the subscription offer carrying
     * that tag (or with that offer id), else the base plan is bought. listener gets the
     * purchases once Play completes the purchase. Without a connection or without the product's
     * details nothing starts, and startPurchase tells the user.
     */
    @JvmStatic
    @JvmOverloads
    fun launchPurchase(
        activity: Activity,
        productId: String,
        offerTag: String? = null,
        listener: (List<Purchase>?) -> Unit
    ) {
        purchaseListener = listener
        connect(activity) { result ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                startPurchase(activity, ResultHandler(3, "billing unavailable: ${result.debugMessage}"))
                return@connect
            }
            val details = getProductDetails(productId)
            if (details == null) {
                queryProductDetails(null)
                startPurchase(activity, ResultHandler(2, "no details for $productId"))
                return@connect
            }
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            val offers = details.subscriptionOfferDetails
            if (offers != null) {
                val offer = offers.firstOrNull { offerTag != null && (it.offerId == offerTag || it.offerTags.contains(offerTag)) }
                    ?: offers.firstOrNull { it.offerId == null }
                    ?: offers.firstOrNull()
                offer?.let { params.setOfferToken(it.offerToken) }
            }
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(params.build()))
            if (gaId.isNotEmpty()) flowParams.setObfuscatedAccountId(gaId)
            if (adId.isNotEmpty()) flowParams.setObfuscatedProfileId(adId)
            activity.runOnUiThread {
                val launch = client?.launchBillingFlow(activity, flowParams.build())
                Log.i(TAG, "launchBillingFlow: ${launch?.responseCode} ${launch?.debugMessage}")
                if (launch?.responseCode != BillingClient.BillingResponseCode.OK) {
                    startPurchase(activity, ResultHandler(4, "launchBillingFlow: ${launch?.responseCode} ${launch?.debugMessage}"))
                }
            }
        }
    }

    /**
     * A purchase attempt that stopped before the billing flow; result says why. The user is told
     * (billing5_error, UiTaskRunnable 0) and the attempt ends unpaid: its listener is dropped.
     */
    @JvmStatic
    fun startPurchase(activity: Activity, result: Any?) {
        Log.i(TAG, "purchase not started on ${activity.javaClass.simpleName}: $result")
        activity.runOnUiThread(UiTaskRunnable(0, result?.toString(), { _: Boolean -> purchaseListener = null }))
    }

    /**
     * Loads the details of the app's products and hands them to listener (onSkuDetailsResponse
     * or onFailure).
     */
    fun queryProducts(context: Context, listener: PurchaseListener) {
        connect(context) { result ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                listener.onInitFailed(result.debugMessage)
                return@connect
            }
            queryProductDetails { list, error ->
                if (error != null) listener.onFailure(error) else listener.onSkuDetailsResponse(ArrayList(list))
            }
        }
    }

    // ---- connection and queries ----

    /** Connects if needed; onResult gets the connection result (OK when already connected). */
    @JvmStatic
    fun connect(context: Context, onResult: (BillingResult) -> Unit) {
        val billingClient = synchronized(this) {
            client ?: BillingClient.newBuilder(context.applicationContext)
                .setListener(updatesListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
                .also { client = it }
        }
        if (billingClient.isReady) {
            onResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build())
            return
        }
        val start: Boolean
        synchronized(pendingConnection) {
            pendingConnection.add(onResult)
            start = !connecting
            connecting = true
        }
        if (!start) return
        // Without a store the service may never answer; waiting callers then get a timeout.
        mainHandler.postDelayed({
            if (connecting) {
                finishConnection(
                    BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT)
                        .setDebugMessage("billing service did not answer")
                        .build()
                )
            }
        }, CONNECT_TIMEOUT_MS)
        try {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    finishConnection(result)
                }

                override fun onBillingServiceDisconnected() {
                    finishConnection(
                        BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                            .setDebugMessage("billing service disconnected")
                            .build()
                    )
                }
            })
        } catch (e: Exception) {
            finishConnection(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
                    .setDebugMessage(e.message ?: "billing unavailable")
                    .build()
            )
        }
    }

    private fun finishConnection(result: BillingResult) {
        val waiting: List<(BillingResult) -> Unit>
        synchronized(pendingConnection) {
            waiting = ArrayList(pendingConnection)
            pendingConnection.clear()
            connecting = false
        }
        waiting.forEach { it(result) }
    }

    /** The connected client, or null while not connected. */
    @JvmStatic
    fun readyClient(): BillingClient? = client?.takeIf { it.isReady }

    private fun queryProductDetails(onDone: ((List<ProductDetails>, String?) -> Unit)?) {
        val billingClient = readyClient()
        if (billingClient == null) {
            onDone?.invoke(emptyList(), "billing not connected")
            return
        }
        val collected = ArrayList<ProductDetails>()
        val errors = ArrayList<String>()
        var remaining = 2
        for ((type, ids) in listOf(BillingClient.ProductType.SUBS to subscriptionIds, BillingClient.ProductType.INAPP to inAppIds)) {
            val products = ids.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            billingClient.queryProductDetailsAsync(params) { result, list ->
                val done: Boolean
                synchronized(collected) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        collected.addAll(list)
                    } else {
                        errors.add("${result.responseCode} ${result.debugMessage}")
                    }
                    remaining--
                    done = remaining == 0
                }
                if (done) {
                    putProductDetails(collected)
                    onDone?.invoke(collected, if (collected.isEmpty() && errors.isNotEmpty()) errors.joinToString() else null)
                }
            }
        }
    }

    /** Refreshes the purchases from Play; onDone runs when both product types have answered. */
    @JvmStatic
    fun queryPurchases(onDone: (() -> Unit)?) {
        val billingClient = readyClient()
        if (billingClient == null) {
            onDone?.invoke()
            return
        }
        val found = ArrayList<Purchase>()
        var remaining = 2
        var failed = false
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            billingClient.queryPurchasesAsync(params) { result, list ->
                val done: Boolean
                synchronized(found) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        found.addAll(list)
                    } else {
                        failed = true
                    }
                    remaining--
                    done = remaining == 0
                }
                if (done) {
                    // A failed query leaves the known purchases as they were.
                    if (!failed) {
                        synchronized(purchases) {
                            purchases.clear()
                            purchases.addAll(found)
                        }
                    }
                    onDone?.invoke()
                }
            }
        }
    }

    private fun mergePurchases(list: List<Purchase>) {
        synchronized(purchases) {
            for (purchase in list) {
                purchases.removeAll { it.purchaseToken == purchase.purchaseToken }
                purchases.add(purchase)
            }
        }
    }
}

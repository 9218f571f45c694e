package billing

import android.content.Context
import android.util.Log
import app.billing.BillingActionListener
import app.billing.BillingHelper
import app.billing.BillingManager
import app.coroutines.AppHolder
import app.purchase.PurchaseStore
import com.android.billing.data.PurchaseData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** Debug purchase housekeeping (debug menu). */
object BillingRepository {

    private const val TAG = "BillingRepository"

    /**
     * Forgets the one-time (in-app) purchases so they can be bought again: the recorded in-app
     * product ids are dropped from PurchaseStore, and every in-app purchase Play reports is
     * consumed. What the running process already knows stays until the app is restarted by hand.
     */
    @JvmStatic
    suspend fun clearPreOrders() {
        val inApp = ProductCatalog.inAppProductIds.toSet()
        val recorded = PurchaseStore.getDataList().purchaseList
        PurchaseStore.update(PurchaseData(recorded.filterNot { it in inApp }))

        val context = AppHolder.getContext()
        // Play may never answer where there is no store; then nothing is consumed.
        val purchases = withTimeoutOrNull(10_000L) { queryInAppPurchases(context) } ?: emptyList()
        for (purchase in purchases) {
            BillingManager.getInstance().consumePurchase(context, purchase, object : BillingActionListener {
                override fun onSuccess() {
                    Log.i(TAG, "consumed ${purchase.products}")
                }

                override fun onFailure(message: String?) {
                    Log.i(TAG, "consume failed ${purchase.products}: $message")
                }

                override fun onInitFailure(message: String?) {
                    Log.i(TAG, "billing unavailable: $message")
                }
            })
        }
    }

    /** The in-app purchases Play reports; empty when billing cannot be reached. */
    private suspend fun queryInAppPurchases(context: Context): List<Purchase> =
        suspendCancellableCoroutine { continuation ->
            BillingHelper.connect(context) { result ->
                val client = BillingHelper.readyClient()
                if (result.responseCode != BillingClient.BillingResponseCode.OK || client == null) {
                    if (continuation.isActive) continuation.resume(emptyList())
                    return@connect
                }
                val params = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
                client.queryPurchasesAsync(params) { queryResult, list ->
                    val found = if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
                    if (continuation.isActive) continuation.resume(found)
                }
            }
        }
}

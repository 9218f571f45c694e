package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import app.iap.BillingInitListener
import billing.PurchaseCallback
import com.android.billingclient.api.BillingFlowParams

/**
 * Starts one purchase flow once billing is connected: the products to buy (productParams) with
 * the ids sent along (Firebase app instance id and advertising id), on activity. How the flow
 * ends reaches callback through the manager (BillingManager.callback).
 */
class BillingFlow(
    private val manager: BillingManager,
    private val productParams: List<BillingFlowParams.ProductDetailsParams>,
    private val accountId: String,
    private val context: Context,
    private val profileId: String,
    private val activity: Activity,
    private val callback: PurchaseCallback
) : BillingInitListener {

    override fun onBillingReady(success: Boolean) {
        val client = BillingHelper.readyClient()
        if (!success || client == null) {
            callback.onInitFailed("billing not ready")
            return
        }
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(productParams)
        if (accountId.isNotEmpty()) params.setObfuscatedAccountId(accountId)
        if (profileId.isNotEmpty()) params.setObfuscatedProfileId(profileId)
        manager.callback = callback
        activity.runOnUiThread {
            val result = client.launchBillingFlow(activity, params.build())
            Log.i("BillingFlow", "launchBillingFlow on ${context.packageName}: ${result.responseCode} ${result.debugMessage}")
            if (result.responseCode != com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                callback.onPurchaseFailed(BillingManager.describe(result))
            }
        }
    }

    override fun onInitFailed(message: String?) {
        callback.onInitFailed(message)
    }
}

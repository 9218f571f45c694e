/*
 * Starts a Play Billing purchase for the activity's selected product when invoked with true. It
 * first takes a debug shortcut that calls the callback directly, then stops with a ResultHandler
 * when there is no network or no cached product details. Otherwise it builds the product
 * parameters with any resolved offer token and hands a BillingFlow to the shared BillingManager.
 * Failures while starting are also reported through BillingHelper.startPurchase.
 */
package app.coroutines3

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingFlowParams
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import app.billing.BillingFlow
import app.billing.BillingHelper
import app.billing.BillingManager
import app.billing.ComponentFactory
import app.billing.NetworkUtils
import app.billing.OfferTokens
import app.core.PurchaseCallbackHandler
import app.billing.ResultHandler
import app.billing.SkuCache
import app.datastore2.DebugSettings
import app.dashboard.ViewActionHandler

class PurchaseStarter(
    private val activity: IapActivity,
    private val tag: String
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            val skuType = activity.selectedSku
            val callback = ViewActionHandler(activity, 2)
            // Debug shortcut: sets the debug subscription flag and calls the callback with null,
            // skipping billing entirely.
            if (DebugSettings.isAlwaysShow()) {
                DebugSettings.debugSubscribed = true
                callback.invoke(null)
                return
            }

            OfferTokens.getInstance()
            val gaClientId = BillingHelper.gaId
            val adClientId = BillingHelper.adId
            // Bundles the activity, product and callback for PurchaseCallbackHandler and for the
            // error path in the catch below.
            val bill = ComponentFactory()
            bill.activity = activity
            bill.sku = skuType
            bill.callback = callback

            if (!NetworkUtils.isConnected(activity)) {
                Log.d("IapManager", "net error")
                BillingHelper.startPurchase(
                    activity,
                    ResultHandler(1, "iap network error")
                )
                return
            }

            // Product details must already be cached before a purchase can start; without them the
            // purchase stops here.
            val appDetail = SkuCache.get(skuType)
            if (appDetail == null) {
                Log.d("IapManager", "makePurchase stop, skuDetails is null, try again later")
                val response1 = ResultHandler(
                    2,
                    "makePurchase stop, skuDetails is null, try again later"
                )
                BillingHelper.startPurchase(activity, response1)
                return
            }

            try {
                // The tag selects among the product's offers; a null result throws at the !! below
                // and is reported as the exception case.
                var aggregatedOfferToken = OfferTokens.resolve(
                    appDetail.getProductDetails(),
                    tag
                )
                val purchaseParamsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
                val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                val values = appDetail.getProductDetails()
                productParams.setProductDetails(values)

                val paramsBuilder: BillingFlowParams.ProductDetailsParams
                // An empty token leaves the offer token unset; otherwise both branches build the
                // parameters the same way.
                if (aggregatedOfferToken!!.length > 0) {
                    productParams.setOfferToken(aggregatedOfferToken)
                    paramsBuilder = productParams.build()
                } else {
                    paramsBuilder = productParams.build()
                }

                purchaseParamsList.add(paramsBuilder)
                var repository = BillingManager.getInstance()
                val billingCallback = PurchaseCallbackHandler(appDetail, bill)
                // Holding the manager's lock keeps setting its callback and starting the flow
                // together, so concurrent starts cannot swap callbacks between the two steps.
                synchronized(repository) {
                    val context = activity.getApplicationContext()

                    BillingManager.check(
                        context,
                        "startBilling"
                    )
                    repository.callback = billingCallback
                    repository.start(
                        context,
                        BillingFlow(
                            repository,
                            purchaseParamsList,
                            gaClientId,
                            context,
                            adClientId,
                            activity,
                            billingCallback
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("IapManager", "makePurchase startBilling exception")
                val response =
                    ResultHandler(4, "makePurchase startBilling exception")
                BillingHelper.startPurchase(bill.activity as Activity, response)
            }
        } else {
            DebugSettings.isAlwaysShow()
        }
    }
}

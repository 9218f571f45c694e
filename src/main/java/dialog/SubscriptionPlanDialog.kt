package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.billing.BillingHelper
import billing.Plan
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * The purchase plans (billing.Plan) as a list, each with its store price (or its product id while
 * the price is not loaded). Picking one starts its purchase flow.
 */
object SubscriptionPlanDialog {

    /**
     * Shows the plans over activity and suspends until the dialog is closed; returns the plan whose
     * purchase was started, or null. With cancelable false only the cancel button closes it.
     */
    @JvmStatic
    suspend fun showForResult(activity: Activity, cancelable: Boolean): Plan? =
        suspendCancellableCoroutine { continuation ->
            val plans = Plan.values()
            val labels = plans.map { plan ->
                plan.name + "  " + BillingHelper.getPriceOrDefault(plan.productId, plan.productId)
            }.toTypedArray()
            var chosen: Plan? = null
            val dialog = AlertDialog.Builder(activity)
                .setItems(labels) { _, which ->
                    val plan = plans[which]
                    chosen = plan
                    BillingHelper.launchPurchase(activity, plan.productId, plan.offerId) { }
                }
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(cancelable)
                .create()
            dialog.setOnDismissListener {
                if (continuation.isActive) continuation.resume(chosen)
            }
            continuation.invokeOnCancellation { dialog.dismiss() }
            dialog.show()
        }
}

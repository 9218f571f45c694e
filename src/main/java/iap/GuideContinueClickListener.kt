package iap

import android.app.Activity
import android.view.View
import billing.Plan
import billing.PurchaseManager

/** Click on a purchase screen's button; kind picks the action. Kind 0: buy the yearly subscription (guide paywall). */
class GuideContinueClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> PurchaseManager.startPurchase(activity, Plan.Yearly)
        }
    }
}

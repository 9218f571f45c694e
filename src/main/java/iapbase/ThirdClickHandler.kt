package iapbase

import android.app.Activity
import android.view.View
import billing.Plan
import billing.PurchaseManager

/** Click on a purchase screen's button; kind picks the action. Kind 2: buy the yearly subscription (open paywall). */
class ThirdClickHandler(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            2 -> PurchaseManager.startPurchase(activity, Plan.Yearly)
        }
    }
}

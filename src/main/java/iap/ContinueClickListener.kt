package iap

import android.view.View
import billing.PurchaseManager
import speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTest3LifeTimeDiscountActivity

/** Click on a purchase screen's continue button; kind picks the action. Kind 0: buy the lifetime discount screen's product. */
class ContinueClickListener(private val activity: IapTest3LifeTimeDiscountActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> PurchaseManager.startPurchase(activity, activity.product)
        }
    }
}

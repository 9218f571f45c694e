package listeners

import androidx.activity.ComponentActivity
import android.view.View
import billing.PurchaseManager

/** Click on a purchase screen's button; kind picks the action. Kind 2: restore the purchases (guide paywall). */
class GuideRestoreClickListener(private val activity: ComponentActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            2 -> PurchaseManager.restorePurchases(activity)
        }
    }
}

package iap

import androidx.activity.ComponentActivity
import android.view.View
import billing.PurchaseManager

/** Click on a purchase screen's button; kind picks the action. Kind 1: restore the purchases (lifetime discount screen). */
class RestoreClickListener(private val activity: ComponentActivity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> PurchaseManager.restorePurchases(activity)
        }
    }
}

/*
 * Click handler for DebugActivity whose behaviour is fixed by the action code: 0 queries products
 * through BillingHelper with an adapted ProductListener; any other code shows an InfoDialog.
 */
package app.coroutines3

import app.billing.BillingHelper
import app.dialog.InfoDialog
import app.factory.ProductListener
import app.purchase.BillingListenerAdapter
import app.ui2.ClickAction
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity

class DebugActivityClickAction(private val activity: DebugActivity, private val action: Int) : ClickAction {
    override fun onClick() {
        when (action) {
            0 -> {
                val listener = ProductListener(activity, 3)
                BillingHelper.getInstance().queryProducts(activity, BillingListenerAdapter(listener))
            }
            else -> InfoDialog(activity.hostContext, 0).show()
        }
    }
}

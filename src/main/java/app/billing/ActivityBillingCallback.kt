package app.billing

import android.app.Activity
import app.coroutines3.PurchaseStarter
import app.iap.BillingInitListener

class ActivityBillingCallback(
    @JvmField val activity: Activity,
    @JvmField val callback: PurchaseStarter
) : BillingInitListener {

    override fun onBillingReady(success: Boolean) {
        val task = MainBaseFragment(success, callback)
        activity.runOnUiThread(task)
    }

    override fun onInitFailed(message: String?) {
        // Task 0 reports the error and then invokes callback with false, running on the UI thread.
        val task = UiTaskRunnable(0, message, callback)
        activity.runOnUiThread(task)
    }
}

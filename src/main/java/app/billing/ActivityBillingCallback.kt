package app.billing

import android.app.Activity
import app.coroutines3.PurchaseStarter
import app.iap.BillingInitListener

class ActivityBillingCallback(
    @JvmField val activity: Activity,
    @JvmField val callback: PurchaseStarter
) : BillingInitListener {

    override fun onBillingReady(success: Boolean) {
        // On the UI thread the purchase step gets whether billing is ready.
        activity.runOnUiThread { callback.invoke(success) }
    }

    override fun onInitFailed(message: String?) {
        // Task 0 reports the error and then invokes callback with false, running on the UI thread.
        val task = UiTaskRunnable(0, message, callback)
        activity.runOnUiThread(task)
    }
}

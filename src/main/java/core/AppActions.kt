package core

import android.app.Application
import android.util.Log
import app.billing.BillingHelper

/**
 * Actions the screens ask of the application by name. "querySkuDetails": connect billing and
 * load the details (prices, offers) and purchases of all the app's products.
 */
object AppActions {

    private const val TAG = "AppActions"

    @JvmStatic
    fun perform(application: Application, action: String, requestCode: Int) {
        when (action) {
            "querySkuDetails" -> BillingHelper.initialize(application)
            else -> Log.w(TAG, "unknown action $action ($requestCode)")
        }
    }
}

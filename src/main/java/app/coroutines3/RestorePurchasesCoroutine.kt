/*
 * Restores purchases from a purchase screen: shows a cancelable progress dialog while
 * BillingHelper initialises billing, then toasts the result, stores whether any purchase exists in
 * isNewUserPref, and closes the screen when one does.
 */
package app.coroutines3

import android.app.ProgressDialog
import speedometer.gpsspeedometer.gps.odometer.speed.R
import androidx.activity.ComponentActivity
import app.billing.BillingHelper
import app.util.AppUtils
import app.datastore2.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Restores the purchases on a purchase screen; launched as a coroutine block. */
class RestorePurchasesCoroutine(private val activity: ComponentActivity) : suspend (CoroutineScope) -> Unit {

    /** The launcher's form: the continuation is the one the block runs in, unused here. */
    constructor(activity: ComponentActivity, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : this(activity)

    var progressDialog: ProgressDialog? = null

    override suspend fun invoke(scope: CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        // Closes any dialog left from an earlier run before showing a new one.
        dismissProgressDialog()
        progressDialog =
            ProgressDialog.show(activity, null, activity.getString(R.string.restore_progress))
        progressDialog?.setCancelable(true)

        BillingHelper.initBilling(activity)
        dismissProgressDialog()

        try {
            // hasAnyPurchase is called again below, so the stored value reflects that second call.
            if (BillingHelper.hasAnyPurchase()) {
                AppUtils.showToastSafely(R.string.restore_bill_result)

                AppPreferences.isNewUserPref.value = BillingHelper.hasAnyPurchase()

                activity.finish()
            } else {
                AppUtils.showToastSafely(R.string.restore_bill_no_purchase)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the reference only when the dialog was showing; errors from dismiss are printed and
     * ignored.
     */
    fun dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

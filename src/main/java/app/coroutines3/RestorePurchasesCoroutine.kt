package app.coroutines3

import android.app.ProgressDialog
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import app.billing.BillingHelper
import app.util.AppUtils
import app.datastore2.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Restores the purchases on the subscription screen; launched as a coroutine block. */
class RestorePurchasesCoroutine(private val activity: IapActivity) : suspend (CoroutineScope) -> Unit {

    /** The launcher's form: the continuation is the one the block runs in, unused here. */
    constructor(activity: IapActivity, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : this(activity)

    override suspend fun invoke(scope: CoroutineScope) {
        invoke()
    }

    suspend operator fun invoke() {
        // Any earlier dialog is dismissed before the reference is replaced, so it is not left on
        // screen.
        activity.dismissProgressDialog()
        activity.progressDialog =
            ProgressDialog.show(activity, null, activity.getString(R.string.restore_progress))
        activity.progressDialog?.setCancelable(true)

        // The progress dialog covers initBilling and is dismissed once it returns.
        BillingHelper.initBilling(activity)
        activity.dismissProgressDialog()

        try {
            if (BillingHelper.hasAnyPurchase()) {
                AppUtils.showToastSafely(R.string.restore_bill_result)

                // Purchases were found in this branch, so this stores the result of a second
                // check.
                AppPreferences.isNewUserPref.value = BillingHelper.hasAnyPurchase()

                activity.finish()
            } else {
                AppUtils.showToastSafely(R.string.restore_bill_no_purchase)
            }
        } catch (e: Exception) {
            // Errors are only logged; the dialog is already gone.
            e.printStackTrace()
        }
    }
}

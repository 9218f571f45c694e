/*
 * Handles a button click for one of two activities chosen by kinda: 0 sends TTSNotFoundActivity
 * back, and any other value starts a subscription purchase from IapActivity. The purchase path
 * maps the selected SKU to an offer name and logs analytics events. It then connects
 * BillingManager with a callback that runs a PurchaseStarter carrying that offer.
 */
package app.ui.listeners

import android.speech.tts.TTSNotFoundActivity
import android.view.View
import app.util.Analytics
import app.billing.BillingManager
import androidx.appcompat.app.AppCompatActivity as d_2
import app.billing.ActivityBillingCallback
import speedometer.gpsspeedometer.gps.odometer.speed.activity.IapActivity
import app.coroutines3.PurchaseStarter

class ActionClickListener(target:d_2, kinda:Int): View.OnClickListener
{
    val target:d_2
    val kinda: Int

    init {
        this.target = target
        this.kinda = kinda
    }

    override fun onClick(view: View) {
        // target must be the activity matching kinda, otherwise the cast throws
        // ClassCastException.
        val any:Any =target
        when(kinda) {
            0 -> {
                val activity = any as TTSNotFoundActivity
                activity.onBackPressed()
            }
            else -> {
                val activity = any as IapActivity
                var selected_discount: String
                // Example: selectedSku "speedometer.yearly.premium" yields "yearly-3d-free-trial",
                // while an unknown SKU yields an empty string.
                when (activity.selectedSku) {
                    "monthly_premium_with_discount" -> selected_discount= "monthly-discount"
                    "speedometer.monthly.premium" -> selected_discount = "first-month-discount"
                    "speedometer.yearly.premium" -> selected_discount = "yearly-3d-free-trial"
                    "android.test.purchased" -> selected_discount = "yearly-3d-free-trial"
                    else -> selected_discount = ""
                }

                // With an empty offer name the click does nothing: no events are logged and no
                // billing connection is made.
                if (selected_discount.isNotEmpty()) {
                    Analytics.logEvent("subscription", "sub_continue_sum")
                    Analytics.logSingleEvent("sub_continue_sum_first")
                    // A missing "from" extra reads as -1 and logs no extra event; the values 0, 1
                    // and 2 each log one.
                    when (activity.intent.getIntExtra("from", -1)) {
                        0 -> Analytics.logEvent("subscription", "sub_continue_start")
                        1 -> Analytics.logEvent("subscription", "sub_continue_main")
                        2 -> Analytics.logEvent("subscription", "sub_continue_side")
                    }
                    // Every SKU except the two monthly ones, including the test SKU, is counted as
                    // yearly.
                    if (activity.selectedSku == "speedometer.monthly.premium") {
                        Analytics.logEvent("subscription", "sub_continue_month")
                    } else if (activity.selectedSku == "monthly_premium_with_discount") {
                        Analytics.logEvent("subscription", "sub_continue_month")
                    } else {
                        Analytics.logEvent("subscription", "sub_continue_year")
                    }

                    val purchaseStarter = PurchaseStarter(activity, selected_discount)

                    val createBillingHelperInstance = BillingManager.getInstance()
                    createBillingHelperInstance.startConnection(
                        activity,
                        "fff",
                        ActivityBillingCallback(
                            activity,
                            purchaseStarter
                        )
                    )
                }



            }
        }

    }
}

package callbacks

import androidx.lifecycle.lifecycleScope
import app.datastore2.AppPreferences
import discount.DiscountFuseSaver
import iap.DiscountCountdownTask
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.activity.iap.IapTest3LifeTimeDiscountActivity

/**
 * Result of a purchase screen's dialog; kind picks the screen target is. Kind 1: the lifetime
 * discount screen's confirm dialog. Accepted, the discount starts now and its countdown runs;
 * declined, the screen closes.
 */
class DialogResultCallback(private val target: Any, private val kind: Int) : (Boolean) -> Unit {

    override fun invoke(accepted: Boolean) {
        when (kind) {
            1 -> {
                val activity = target as IapTest3LifeTimeDiscountActivity
                if (accepted) {
                    AppPreferences.discountStartTime = System.currentTimeMillis()
                    DiscountFuseSaver.condition(true)
                    activity.lifecycleScope.launch(block = DiscountCountdownTask(activity, null))
                } else {
                    activity.finish()
                }
            }
        }
    }
}

package screenhandlers

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import policy.PurchaseDetails
import speedometer.gpsspeedometer.gps.odometer.speed.R
import theme.ThemeUtils

/** Click on a purchase screen's button; kind picks the action. Kind 3: open the privacy policy (open paywall). */
class FifthClickHandler(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            3 -> PurchaseDetails.openPolicy(activity, activity.getString(R.string.privacy_policy), ContextCompat.getColor(activity, ThemeUtils.getThemeColorRes()))
        }
    }
}

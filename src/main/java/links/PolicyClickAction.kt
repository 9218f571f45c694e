package links

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import policy.PurchaseDetails
import speedometer.gpsspeedometer.gps.odometer.speed.R
import theme.ThemeUtils

/**
 * Tap on a link word of a purchase screen's agreement text; kind picks the page. Kind 1: the
 * terms of use page (subscription screen).
 */
class PolicyClickAction(private val activity: Activity, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            1 -> PurchaseDetails.openTerms(
                activity,
                activity.getString(R.string.terms_of_use),
                ContextCompat.getColor(activity, ThemeUtils.getThemeColorRes())
            )
        }
    }
}

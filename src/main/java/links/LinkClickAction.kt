package links

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import policy.PurchaseDetails
import speedometer.gpsspeedometer.gps.odometer.speed.R
import theme.ThemeUtils

/**
 * Tap on a link word of a purchase screen's agreement text; kind picks the page. Kind 2: the
 * privacy policy (subscription screen); kind 3: the terms of use (lifetime screen).
 */
class LinkClickAction(private val activity: Activity, private val kind: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        val color = ContextCompat.getColor(activity, ThemeUtils.getThemeColorRes())
        when (kind) {
            2 -> PurchaseDetails.openPolicy(activity, activity.getString(R.string.privacy_policy), color)
            3 -> PurchaseDetails.openTerms(activity, activity.getString(R.string.terms_of_use), color)
        }
    }
}

package tasks

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import policy.PurchaseDetails
import speedometer.gpsspeedometer.gps.odometer.speed.R
import theme.ThemeUtils

/** Click on a purchase screen's button; kind picks the action. Kind 1: open the terms of use (guide paywall). */
class GuideTermsClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> PurchaseDetails.openTerms(activity, activity.getString(R.string.terms_of_use), ContextCompat.getColor(activity, ThemeUtils.getThemeColorRes()))
        }
    }
}

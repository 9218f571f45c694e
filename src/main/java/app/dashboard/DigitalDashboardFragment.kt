/*
 * Shows the current speed as a digital readout with a unit label, driven by MainBaseFragment
 * callbacks: a unit change zeroes the readout, a settings update rewrites the label, and each
 * speed update passes the raw session speed and the unit to the display. After the views are found
 * in onViewReady, a ViewPostRunnable of kind 0 may be posted to pull the label up when it sits too
 * close to the spacer view.
 */
package app.dashboard

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import app.compat2.ColorCompat
import app.datastore2.SettingsState
import app.iap.IconResources
import app.map.LocationSessionData
import app.ui2.DistanceDisplay
import app.util.Analytics
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

class DigitalDashboardFragment : MainBaseFragment() {

    private var digitalSpeedView: DistanceDisplay? = null
    var speedUnitLabel: TextView? = null
    var anchorView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.dashboard_digital_fragment
    }

    override fun onViewReady() {
        super.onViewReady()
        speedUnitLabel = findView(R.id.speed_unit_label)
        digitalSpeedView = findView(R.id.speed_display_inverse)
        anchorView = findView(R.id.spacing_sep)
        setupViews()
        // The requested orientation is mapped onto Configuration constants so it can be compared
        // with the application's current orientation. Any request other than plain landscape or
        // portrait maps to UNDEFINED, which normally skips the label adjustment. Posting delays
        // the check until the label has been laid out and its bottom is known.
        if (toConfigOrientation(hostActivity.getRequestedOrientation()) == AppUtils.getBaseApplication().resources.configuration.orientation) {
            speedUnitLabel?.post(ViewPostRunnable(this, 0))
        }
    }

    private fun toConfigOrientation(requested: Int): Int {
        return when (requested) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> Configuration.ORIENTATION_LANDSCAPE
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
            else -> Configuration.ORIENTATION_UNDEFINED
        }
    }

    override fun onLocationResumed() {
        Analytics.logEvent("digital_show_first")
        Analytics.logScreenEvent("main_page", "digital_show")
    }

    override fun onSpeedUnitChanged(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum) {
        // Resets the readout to zero in the new unit until the next speed update arrives.
        digitalSpeedView?.setDistance(speedAndDistanceUnitEnum, 0f)
    }

    override fun onMileageUpdated(settingsPreferences: SettingsState) {
        val speedUnitStr = settingsPreferences.speedUnit.getSpeedUnit()
        speedUnitLabel?.text = speedUnitStr
    }

    override fun onSpeedDataUpdated(
        speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum,
        sessionData: LocationSessionData
    ) {
        digitalSpeedView?.setDistance(
            speedAndDistanceUnitEnum,
            sessionData.currentSpeed
        )
    }

    override fun updateButtonTint() {
        super.updateButtonTint()
        speedUnitLabel?.setTextColor(ColorCompat.getColor(hostActivity, IconResources.getCurrentIcon()))
        digitalSpeedView?.clear()
    }
}

package app.ui2

import androidx.appcompat.app.b_2
import app.datastore2.AppPreferences
import app.util.Analytics
import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView

fun resetMileage(
    view: SettingsSpeedLimitView,
    dialog: b_2
) {
        // Only the stored total for the current mode is zeroed, and the view is shown 0 to match.
        AppPreferences.instance.setTotalMillage(AppUtils.settings.mode, 0F)
        view.updateMileage(0F)
        AppUtils.showToast(2131886560)
        dialog.dismiss()
        Analytics.logEvent(
            "sidebar", "Mileage_reset_" + AppUtils.settings.mode.getName()
        )

}

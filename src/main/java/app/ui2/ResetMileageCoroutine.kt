package app.ui2

import androidx.appcompat.app.AlertDialog
import app.datastore2.AppPreferences
import app.util.Analytics
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import speedometer.gpsspeedometer.gps.odometer.speed.view.SettingsSpeedLimitView

fun resetMileage(
    view: SettingsSpeedLimitView,
    dialog: AlertDialog
) {
        // Only the stored total for the current mode is zeroed, and the view is shown 0 to match.
        AppPreferences.instance.setTotalMillage(AppUtils.settings.mode, 0F)
        view.updateSpeedLabel(0F)
        AppUtils.showToast(2131886560)
        dialog.dismiss()
        Analytics.logEvent(
            "sidebar", "Mileage_reset_" + AppUtils.settings.mode.getName()
        )

}

/**
 * The odometer reset of the settings screen as a coroutine body (started from the confirm button
 * of the reset dialog): resetMileage of view, closing dialog. The third argument is kept for the
 * callers that pass it (null) and changes nothing.
 */
class ResetMileageCoroutine(
    private val view: SettingsSpeedLimitView,
    private val dialog: AlertDialog,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        resetMileage(view, dialog)
    }
}

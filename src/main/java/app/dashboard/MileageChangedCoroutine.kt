/*
 * Collects a Float flow only while the fragment is at least STARTED and, on each emission, redraws
 * the mileage odometer from the stored total for the current travel mode and unit. Each emission
 * builds a fresh MileageUpdateCoroutine, which does nothing when the fragment is not added or has
 * no mileage view.
 */
package app.dashboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.location3.SpeedFormatter
import kotlin.math.floor
import kotlinx.coroutines.flow.Flow
import app.datastore2.AppPreferences
import app.iap.IconResources
import app.util.Analytics
import app.util.AppUtils

internal suspend fun MainBaseFragment.watchMileage(newValue: Flow<Float>) {
    newValue
        .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
        .let {
            Analytics.collectFlow(it) {
                MileageUpdateCoroutine(this@watchMileage).update(it)
            }
        }
}

class MileageUpdateCoroutine(
    val fragment: MainBaseFragment
) {
    fun update(
        newValue: Float
    ) {
        if (fragment.isAdded) {
            val mileageView = fragment.mileageView
            if (mileageView != null) {
                val totalDistance =
                    AppPreferences.instance.getTotalMillage(AppUtils.settings.currentMode)
                var miles = 0
                // A total of zero or less leaves miles at 0; otherwise the formatted distance is
                // floored, so 12.9 becomes 12.
                if (totalDistance > 0) miles = floor(
                    SpeedFormatter.formatDistance(AppUtils.settings.unit, totalDistance).toDouble()
                ).toInt()
                // Caps the display at six digits: 1234567 shows as 999999.
                val shownMiles = Math.min(999999, miles)
                mileageView.binding.digitalMileage.value = shownMiles
                // The digit count is the value's length, 4 for 1234, and 0 when nothing is shown.
                mileageView.binding.digitalMileage.digitCount =
                    if (shownMiles > 0) shownMiles.toString().length else 0
                mileageView.binding.digitalMileage.requestLayout()
                mileageView.binding.digitalMileage.invalidate()
                mileageView.binding.textMileage.text =
                    AppUtils.settings.unit.distanceUnit
                // The unit label takes the current icon colour once at least one whole unit is
                // recorded, and white before that.
                mileageView.binding.textMileage.setTextColor(
                    mileageView.resources.getColor(
                        if (miles > 0) IconResources.getCurrentIcon() else android.R.color.white,
                        null
                    )
                )
            }
        }
    }
}

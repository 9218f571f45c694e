/*
 * Coroutine body that writes LocationSessionManager.totalMileage plus the given mileage to
 * preferences under the total-mileage key; the in-memory total is left unchanged.
 */
package app.location

import app.datastore2.AppPreferences
import app.settings.AppSettings
import kotlinx.coroutines.CoroutineScope

class MileageUpdateCoroutine(val mileage: Float) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val totalMileage = LocationSessionManager.totalMileage + mileage
        AppPreferences.instance.putFloat(AppSettings.instance.totalMileageKey, totalMileage)
    }
}

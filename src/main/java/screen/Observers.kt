package screen

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import app.coroutines3.MainLifecycleAdVisibility
import app.coroutines3.MainUpgradeDialogCheck
import app.coroutines3.ShowUserGuideCoroutine
import app.datastore2.AppPreferences
import app.datastore2.landscapeRecoverKey
import app.datastore2.userStateDataStore
import app.location.LocationSessionState
import app.util.AppUtils
import common.LandscapeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import model.PendingAction
import speed.alert.StateFlows
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * The activity's view model: once GPS is switched on, the last known fix is handed to the map
 * page (MapViewModel.pendingLocation), which places the marker.
 */
class ViewModelObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.mapViewModel().gpsState.collect { state ->
            if (state == 1) {
                val location = LocationSessionState.lastLocationFlow.value
                if (location != null) {
                    activity.mapViewModel().pendingLocation.value = location
                }
            }
        }
    }
}

/**
 * The automatic permission flow of the main screen. It waits for the start signal
 * (StateFlows.stateFlowSecond, set true once consent is settled), offers the rate prompt of an
 * app open, runs checkPermissions (GPS, location, battery, notifications, guide), hands the
 * current fix to the pages when allowed, then shows the first-run user guide in portrait, or else
 * offers the update that the start-up check found (MainUpgradeDialogCheck).
 */
class PermissionStateObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.rateHelper?.showRateDialogWhenX(2, activity)
        StateFlows.stateFlowSecond.collect { value ->
            if (value != true || activity.isRequestingPermission) return@collect
            // Read before any request: the update check below waits longer when it was not granted.
            val cacheBg = !AppUtils.repository.isLocationGranted
            activity.pendingAction = PendingAction.AUTO_REQUEST_LOCATION
            delay(150L)
            if (activity.checkPermissions(true)) {
                val location = activity.getCurrentLocation(activity)
                activity.forEachFragment { it.updateLocation(location, true) }
            }
            if (AppPreferences.guideEnable == "true") {
                if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ShowUserGuideCoroutine(activity).invoke()
                }
            } else {
                // No guide to show: the start-up update check's dialog (MainBindLifecycleCoroutine's last step).
                activity.lifecycleScope.launchWhenStarted { MainUpgradeDialogCheck(cacheBg, activity).run() }
            }
        }
    }
}

/** Ads removed: the premium entries and the home banner go away (MainLifecycleAdVisibility). */
class BannerStateObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainLifecycleAdVisibility(activity).run()
    }
}

/**
 * Restores the screen after it was recreated: onSaveInstanceState marked LAND_SCAPE_RECOVER, so a
 * screen recreated in landscape lays itself out for landscape again. The mark is cleared.
 */
class RestoreStateTask(
    private val activity: MainActivity,
    private val savedInstanceState: Bundle?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (savedInstanceState == null) return
        val store = AppUtils.getBaseApplication().userStateDataStore
        val recover = store.data.first()[landscapeRecoverKey] ?: false
        if (!recover) return
        store.edit { it[landscapeRecoverKey] = false }
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            LandscapeHelper.apply(activity, false)
        }
    }
}

package screen

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import app.coroutines3.MainLifecycleAdVisibility
import app.coroutines3.ShowUserGuideCoroutine
import app.datastore2.AppPreferences
import app.datastore2.landscapeRecoverKey
import app.datastore2.userStateDataStore
import app.location.LocationSessionState
import app.map.GpsCountModel
import app.util.AppUtils
import common.LandscapeHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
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
 * current fix to the pages when allowed, then shows the first-run user guide in portrait.
 */
class PermissionStateObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.rateHelper?.showRateDialogWhenX(2, activity)
        StateFlows.stateFlowSecond.collect { value ->
            if (value != true || activity.isRequestingPermission) return@collect
            activity.pendingAction = PendingAction.AUTO_REQUEST_LOCATION
            delay(150L)
            if (activity.checkPermissions(true)) {
                val location = activity.getCurrentLocation(activity)
                activity.forEachFragment { it.updateLocation(location, true) }
            }
            if (AppPreferences.guideEnable == "true" &&
                activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ) {
                ShowUserGuideCoroutine(activity).invoke()
            }
        }
    }
}

/**
 * Session state (LocationSessionState.activeIndexFlow): while recording (1, 3) the weak-signal tip
 * may show; when idle (0, -2) the signal view is reset and the tip is removed.
 */
class LocationStateObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LocationSessionState.activeIndexFlow.collect { state ->
            when (state) {
                -2, 0 -> {
                    activity.gpsStatusView?.updateGpsCount(GpsCountModel(0, 0, true))
                    activity.bannerReady = false
                    activity.dismissWeakSignal()
                }
                1, 3 -> activity.bannerReady = true
            }
        }
    }
}

/**
 * Satellite counts of the GNSS status: shown in the GPS view, and on the gauge and digital pages
 * a weak signal may raise the tip (MainActivity.updateWeakSignal). Collection pauses below STARTED.
 */
class GpsSignalObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LocationSessionState.mapTrackFlow.flowWithLifecycle(activity.lifecycle, Lifecycle.State.STARTED)
            .collect { model ->
                if (model != null) {
                    activity.gpsStatusView?.updateGpsCount(model)
                }
                val page = activity.viewPager.currentItem
                if (page == 0 || page == 1) {
                    activity.updateWeakSignal(model, activity.gpsStatusView)
                }
            }
    }
}

/** Settings: the app bar's bell shows whether the over-speed alert animation is on. */
class SpeedStateObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUtils.settingsState.collect { state ->
            activity.appBarView?.notifyView?.setNotify(state.speedAnimationAlertEnabled)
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
 * App update: when the update check finds a new version, the side menu shows its update entry and
 * the menu icon and the pages show a dot until the user opened the side menu for that version
 * (drawerOpenedCoroutine stores it among the clicked versions).
 */
class UpdateStateObserver(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = activity.mapViewModel()
        scope.launch {
            viewModel.upgradeCheckedFlow.collect { hasUpdate ->
                if (hasUpdate == true) {
                    activity.hasSideUpdate = true
                    activity.updateVersionCode = viewModel.upgradeVersion
                    viewModel.maxSpeed = viewModel.upgradeVersion
                }
                refresh()
            }
        }
        AppPreferences.clickedAppVersionFlow.collect { refresh() }
    }

    private fun refresh() {
        val versionCode = activity.mapViewModel().maxSpeed
        val clicked = AppPreferences.clickedAppVersion2.split(",").filter { it.isNotEmpty() }
        val showDot = activity.hasSideUpdate && versionCode > 0 && versionCode.toString() !in clicked
        activity.slideMenu.setHasNewVersion(activity.hasSideUpdate)
        activity.appBarView?.notifyImageView?.setNotify(showDot)
        activity.forEachFragment { it.updateHasNewVersion(showDot) }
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

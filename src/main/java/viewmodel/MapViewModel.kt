package viewmodel

import android.location.Location
import androidx.lifecycle.ViewModel
import app.location.LocationSessionState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * State of the main screen that outlives a rotation, shared by MainActivity and its three pages
 * (the pages reach it through activityViewModels()).
 */
class MapViewModel : ViewModel() {

    /** 1 once GPS is switched on (set by MainActivity.checkPermissions), 0 before. */
    val gpsState = MutableStateFlow(0)

    /** True while a search panel covers the screen; the weak-signal tip is not shown then. */
    var isSearchShowing = false

    /**
     * The newest version code offered by the update check (0 when none). drawerOpenedCoroutine
     * stores it among the clicked versions once the side menu with the update entry was opened.
     */
    var sideUpdateVersionCode = 0

    /** True once the weak-GPS tip was shown in this screen's life. */
    var weakSignalActive = false

    /** Google map type the map page shows (GoogleMap.MAP_TYPE_*, 0 before the map was set). */
    var mapType = 0

    /** A fix requested by the screen for the map page; the page consumes it and resets it to null. */
    val pendingLocation = MutableStateFlow<Location?>(null)

    /**
     * Result of the update check (SideUpgradeChecker.onCheckUpgradeFinished): true when a newer
     * version exists, null before the check ended. MainLifecycleBinder collects it.
     */
    val upgradeCheckedFlow = MutableStateFlow<Boolean?>(null)

    /** Set once the update check reported, so a second report is ignored. */
    var upgradeChecking = false

    /** An update is to be offered in the side panel (landscape) instead of a dialog. */
    var pendingUpgrade = false

    /** A resume still to be handled; LayoutRunnable kind 2 logs and clears it (nothing here sets it). */
    var pendingResume = false

    /** Session state of the recording (see LocationSessionState), for logging. */
    val status: Int
        get() = LocationSessionState.activeIndexFlow.value

    /** The start-up update check found an update to offer (AppUpgradeListener.onGetUpgradeInfo). */
    var upgradeAvailable = false

    /** The upgrade dialog check runs only when the start-up check found an update. */
    val shouldCheckUpgrade: Boolean
        get() = upgradeAvailable

    /** The side update check was skipped (the open-setting flag is off). */
    var upgradeSkipped = false
}

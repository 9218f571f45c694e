package app.dashboard

import android.location.Location
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.compat2.ColorCompat
import app.coroutines2.CoroutineBridge
import app.datastore2.SettingsState
import app.dialog.AnchoredPopup as OptionsPopup
import app.iap.IconResources
import app.location.LocationSessionState
import app.location.MapLocationManager
import app.location.MapLocationManagerAuto
import app.location3.SpeedFormatter
import app.location3.SpeedUnitUtils
import app.map.LocationSessionData
import app.rate.RateHelper
import app.util.Analytics
import app.util.AppUtils
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainBottomFunctionView
import speedometer.gpsspeedometer.gps.odometer.speed.view.MainSpeedDistanceView
import speedometer.gpsspeedometer.gps.odometer.speed.view.MileageView
import viewmodel.MapViewModel
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Base of the three main-screen pages (gauge, digital, map). It holds the views the pages share
 * (speed/distance/time panel, odometer, start/stop bar, move-mode button), feeds them from the
 * session flows, and carries out the trip buttons of MainBottomFunctionView: start, pause,
 * resume, stop and reset.
 */
abstract class MainBaseFragment : BaseFragment(), MainBottomFunctionView.ActionListener {

    /** The activity's view model, shared by the three pages. */
    val viewModel: MapViewModel by activityViewModels()

    /** True from onViewReady until the view is destroyed. */
    var isReady = false

    var speedDistanceView: MainSpeedDistanceView? = null
    var mileageView: MileageView? = null
    var bottomFunctionView: MainBottomFunctionView? = null
    var modeButton: View? = null

    /** The move-mode popup, built on the first tap of the mode button (ViewActionHandler kind 0). */
    var modeDialog: OptionsPopup? = null

    /** Location helper of this page, made on first use (fetchLocation, stopLocationUpdates). */
    var dataHolder: MapLocationManagerAuto? = null

    private val rateHelper: RateHelper by lazy { RateHelper(requireActivity()) }

    /** Last session state seen, so start and pause are reported once per change. */
    private var lastSessionState = -1

    /** Last unit seen, so onSpeedUnitChanged runs only on a real change. */
    private var lastUnit: SpeedAndDistanceUnitEnum? = null

    /** The activity the page is attached to (getHostActivity); throws before onAttach. */
    val hostActivity: android.app.Activity
        @JvmName("hostActivityOfPage") get() = getHostActivity()

    /** Finds a view of this page; null before the view exists or when the id is absent. */
    fun <T : View> findViewById(id: Int): T? = view?.findViewById(id)

    override fun onViewReady() {
        super.onViewReady()
        isReady = true
    }

    override fun onDestroyView() {
        isReady = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        onLocationResumed()
        refreshIconView()
    }

    override fun initView() {
        super.initView()
        speedDistanceView = findViewById(R.id.speed_distance_view)
        mileageView = findViewById(R.id.mileage_view)
        bottomFunctionView = findViewById(R.id.bottom_function_view)
        modeButton = findViewById(R.id.traffic_mode_button)
    }

    /**
     * Wires the shared views and starts the data collection. The gauge and digital pages call it
     * from onViewReady; the map page calls bindData itself.
     */
    open fun setupViews() {
        bottomFunctionView?.setOnMainBottomBtnClickListener(this)
        modeButton?.setOnClickListener { ViewActionHandler(this, 0).invoke(it) }
        updateButtonTint()
        bindData()
    }

    /** Collects the session and settings flows into the page while its view lives. */
    open fun bindData() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            AppUtils.settingsState.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { settings ->
                val unit = settings.speedUnit
                if (lastUnit != null && lastUnit != unit) {
                    onSpeedUnitChanged(unit)
                }
                lastUnit = unit
                onMileageUpdated(settings)
                showSessionValues(unit, LocationSessionState.currentTrip)
            }
        }
        owner.lifecycleScope.launch {
            LocationSessionState.activeIndexFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                val previous = lastSessionState
                lastSessionState = state
                bottomFunctionView?.showSessionState(state)
                // 1 recording, 2 paused, 3 recording after a pause; anything else is idle.
                if ((state == 1 || state == 3) && previous != 1 && previous != 3) {
                    onLocationStarted()
                } else if (state == 2 && previous != 2) {
                    onLocationPaused()
                }
                showSessionValues(AppUtils.settings.speedUnit, LocationSessionState.currentTrip)
            }
        }
        owner.lifecycleScope.launch {
            // Each recorded point refreshes speed and distance; the trip holds the values.
            LocationSessionState.lastRouteFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect {
                val trip = LocationSessionState.currentTrip
                if (trip != null) {
                    onSpeedDataUpdated(AppUtils.settings.speedUnit, trip)
                }
                showSessionValues(AppUtils.settings.speedUnit, trip)
            }
        }
        owner.lifecycleScope.launch {
            LocationSessionState.elapsedTimeFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { seconds ->
                speedDistanceView?.timeValue?.text = formatElapsed(seconds)
            }
        }
        owner.lifecycleScope.launch {
            // The odometer reads the stored totals itself; the trip distance only tells it when to
            // look again.
            watchMileage(LocationSessionState.lastRouteFlow.map { LocationSessionState.currentTrip?.distance ?: 0f })
        }
    }

    /** Writes speed and distance of the trip (zeros without one) into the shared panel. */
    private fun showSessionValues(unit: SpeedAndDistanceUnitEnum, trip: LocationSessionData?) {
        val panel = speedDistanceView ?: return
        // currentSpeed is in m/s: 10 m/s shows 36 km/h, 22 mph or 19 kn.
        panel.speedValue.text = SpeedUnitUtils.formatSpeed(unit, trip?.currentSpeed ?: 0f)
        // The distance is in metres; SpeedFormatter.formatSpeed turns metres into the unit's
        // kilometres, miles or nautical miles with two decimals.
        panel.distanceValue.text = String.format(
            Locale.US, "%.2f", SpeedFormatter.formatSpeed(unit, trip?.distance ?: 0f).toDouble()
        )
        panel.unitLabel.text = unit.getSpeedUnit()
        panel.distanceLabel.text = unit.getDistanceUnit()
    }

    /** Elapsed seconds as h:mm:ss, e.g. 3725 gives 1:02:05. */
    private fun formatElapsed(seconds: Long): String {
        val s = if (seconds < 0) 0 else seconds
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60)
    }

    /** Called whenever the page becomes the shown page; the pages log their show events. */
    open fun onLocationResumed() {}

    open fun onSpeedUnitChanged(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum) {}

    open fun onMileageUpdated(settingsPreferences: SettingsState) {}

    open fun onSpeedDataUpdated(speedAndDistanceUnitEnum: SpeedAndDistanceUnitEnum, sessionData: LocationSessionData) {}

    /** A trip started or resumed. */
    open fun onLocationStarted() {}

    /** The trip was paused. */
    open fun onLocationPaused() {}

    /** Re-lays out views that depend on the space around them (banner, map card). */
    open fun refreshIconView() {}

    /** The home banner appeared or changed size: the page lays out its views again. */
    override fun onFragmentAction() {
        refreshIconView()
    }

    /** Shows or hides the new-version mark of the page. */
    open fun updateHasNewVersion(hasNewVersion: Boolean) {
        speedDistanceView?.notifyIcon?.setNotify(hasNewVersion)
    }

    /** Recolours the shared buttons with the theme colour. */
    open fun updateButtonTint() {
        val color = ColorCompat.getColor(hostActivity, IconResources.getCurrentIcon())
        modeButton?.backgroundTintList = android.content.res.ColorStateList.valueOf(color)
    }

    /** A fix arrived for this page; alwaysMove moves the visible marker, checkSpecial checks the region. */
    open fun onLocationChanged(location: Location?, alwaysMove: Boolean = true, checkSpecial: Boolean = true) {}

    /** A fix handed over by MainActivity (reqLocation, startMove). */
    fun updateLocation(location: Location?, alwaysMove: Boolean) {
        if (!isAdded) return
        onLocationChanged(location, alwaysMove)
    }

    /** Ends location updates of the trip; MapLocationManager saves the trip and clears it. */
    fun stopLocationUpdates() {
        val helper = dataHolder ?: MapLocationManagerAuto(requireContext().applicationContext).also { dataHolder = it }
        helper.stopLocationUpdates()
        // The stopped helper's scope is cancelled, so a later use makes a new one.
        dataHolder = null
    }

    /** dp-like value scaled by the app's icon dimension. */
    fun roundedScaledDimension(value: Int): Int = CoroutineBridge.scaleDimension(value).roundToInt()

    /** 12.34567 gives 12.346. */
    fun roundToThreeDecimals(value: Double): Double = Math.round(value * 1000.0) / 1000.0

    // ---- MainBottomFunctionView.ActionListener ----

    /** Start button: MainActivity asks for the permissions and starts the location service. */
    override fun start() {
        val host = activity as? MainActivity ?: return
        Analytics.logEvent("main_page", "start_click")
        host.lifecycleScope.launch { host.startMove() }
    }

    /** Icon while recording: pause the trip (the service stops the timer and the alerts). */
    override fun onSecondaryAction() {
        LocationSessionState.activeIndexFlow.value = 2
        Analytics.logEvent("main_page", "pause_click")
        viewLifecycleOwner.lifecycleScope.launch { rateHelper.showRateDialogWhenX(1, this@MainBaseFragment) }
    }

    /** Icon otherwise: resume a paused trip, or start one when idle. */
    override fun onPrimaryAction() {
        if (LocationSessionState.activeIndexFlow.value == 2) {
            LocationSessionState.activeIndexFlow.value = 3
            Analytics.logEvent("main_page", "resume_click")
        } else {
            start()
        }
    }

    /** Stop button: save the trip, stop the service and open its details (StopHandlerCoroutine). */
    override fun stop() {
        Analytics.logEvent("main_page", "stop_click")
        viewLifecycleOwner.lifecycleScope.launch { stopHandler() }
    }

    /**
     * Reset: during a trip the values recorded so far are dropped and a new trip starts from here
     * (nothing is saved); when idle the panel is cleared. The page then asks for a fresh fix.
     */
    override fun reset() {
        Analytics.logEvent("main_page", "reset_click")
        val state = LocationSessionState.activeIndexFlow.value
        if (state == 1 || state == 2 || state == 3) {
            MapLocationManager.startRecord()
        }
        showSessionValues(AppUtils.settings.speedUnit, LocationSessionState.currentTrip)
        viewLifecycleOwner.lifecycleScope.launch { fetchLocation() }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

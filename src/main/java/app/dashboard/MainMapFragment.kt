/*
 * Shows the live position on a Google map with latitude and longitude text, and draws the current
 * trip's route as polylines. A MapOperator is created only when location permission is present;
 * each map step then runs through it, using its defaultHelper and, when CNSpecialAreaUtils asks
 * for coordinate conversion, also its advancedHelper. Location and speed callbacks move the marker
 * and extend the route, and while the fragment is paused, route points are buffered in
 * recordedPath and replayed on resume. Settings and conversion-state flows collected in bindData
 * refresh icons and the marker.
 */
package app.dashboard

import speedometer.gpsspeedometer.gps.odometer.speed.R
import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.lifecycle.withResumed
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import app.util.AppUtils
import app.location.LocationSessionState
import app.location3.CNSpecialAreaUtils
import app.location3.MapUtils
import app.coroutines3.GuideCallbacks
import app.ui2.DistanceDisplay
import app.map.LocationSessionData
import app.map.MapMarkerConfig
import app.util.Analytics
import app.util.LazyClickListener
import app.datastore2.SettingsState
import speed.alert.MapOperator
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.widget.NotifyImageView

/**
 * Tracking state 1 or 3 makes the route grow on screen. State 2 still lets an existing route be
 * redrawn and still suppresses the idle marker updates.
 */
class MainMapFragment : MainBaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_main_map
    }

    private var hereButton: View? = null
    private var menuIcon: NotifyImageView? = null
    private var notifyIcon: NotifyImageView? = null
    private var threeDButton: View? = null
    private var latitudeView: TextView? = null
    private var longitudeView: TextView? = null
    private var mapCard: CardView? = null
    private var speedView: DistanceDisplay? = null
    /**
     * Stays null when permission was missing at onCreate, so every map call below goes through ?.
     * and does nothing in that case.
     */
    private var mapController: MapOperator? = null
    /**
     * Buffers points that arrive while paused. onResume replays and clears it, and
     * onSpeedUnitChanged discards it.
     */
    private val recordedPath: ArrayList<LatLng> = ArrayList()
    /**
     * The previous fix, used as the start point for the marker bearing in onSpeedDataUpdated.
     */
    private var lastLatLng: LatLng? = null
    /**
     * Despite its name, this flag is true between onPause and onResume. The routePointFlow
     * collector only records points while it is true.
     */
    private var isResumed = false
    companion object {
        const val DEFAULT_INDEX2 = 0
    }

    @SuppressLint("DefaultLocale")
    private fun updateCoordinateViews(latLng: LatLng?) {
        try {
            latitudeView?.text = roundToThreeDecimals(latLng?.latitude!!).toString()
            longitudeView?.text = roundToThreeDecimals(latLng!!.longitude).toString()

        } catch (e: Exception) {
            latitudeView?.text = "0"
            longitudeView?.text = "0"
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller is built once here, so permission granted later in this fragment's life
        // does not create one.
        if (MapUtils.hasLocationPermission(requireContext())) {
            mapController = MapOperator(requireContext())
        }
    }

    override fun onDestroy() {
        mapController?.clearMap()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // From here on, route points are buffered instead of drawn (see the routePointFlow
        // collector).
        isResumed = true
        val trackingState = LocationSessionState.trackingState.value
        // Each helper's open line is closed so that points replayed on resume can be drawn without
        // joining the paused gap to the old line.
        if (trackingState == 1 || trackingState == 3) {
            mapController?.let {
                if (it.hasMap()) {
                    if (CNSpecialAreaUtils.needConvertLatLng()) {
                        it.advancedHelper.finishCurrentLine()
                    }
                    it.defaultHelper.finishCurrentLine()
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        updateIconView()
        // 恢复时，将期间收集的路径点绘制到地图
        isResumed = false
        val trackingState = LocationSessionState.trackingState.value
        if (trackingState == 1 || trackingState == 3) {
            if (recordedPath.size > 0) {
                mapController?.let {
                    // A copy is handed over because the drawing runs on an IO coroutine while
                    // recordedPath is cleared just below. Passing the list itself could empty it
                    // before it is read.
                    val latLngs = ArrayList<LatLng>(recordedPath)
                    val speedSoundAlertEnabled = AppUtils.settings.speedSoundAlertEnabled
                    if (it.hasMap()) {
                        if (CNSpecialAreaUtils.needConvertLatLng()) {
                            it.advancedHelper.isAdding = true
                            it.advancedHelper.startPolylineCoroutineOnIo(latLngs, speedSoundAlertEnabled, false)
                        }
                        it.defaultHelper.isAdding = true
                        it.defaultHelper.startPolylineCoroutineOnIo(latLngs, speedSoundAlertEnabled, true)
                    }

                }
                recordedPath.clear()
            }

        }

    }

    override fun refreshIconView() {
        updateIconView()
    }


    override fun initView() {
        super.initView()
        // 统一处理点击事件
        val clickListener = object : LazyClickListener {
            override fun onLazyClick(v: View) {
                when (v) {
                    hereButton -> {
                        // The zoom level is set before asking the activity for a fresh location,
                        // so the next fix is shown at 17.
                        mapController?.zoom = 17F
                        Analytics.logEvent(
                            "main_page",
                            "here_click"
                        )
                        (activity as MainActivity).reqLocation()
                    }

                    threeDButton -> {
                        // 切换到下一种地图类型
                        val controller = mapController
                        if (controller != null && controller.hasMap()) {
                            val currentType = controller.mapType
                            if (controller.hasMap()) {
                                val types = controller.mapTypes
                                val index = types.indexOf(currentType)
                                // Cycles to the next map type, wrapping at the end. With 3 types
                                // and the current one at index 2, (2+1)%3 gives 0. A type not in
                                // the list counts as index 0, so it moves to index 1.
                                controller.changeMapType(types[((if (index < 0) 0 else index) + 1) % types.size])
                                if (controller.hasMap()) {
                                    val trip = LocationSessionState.currentTrip
                                    // Falls back to the last known location when there is no trip
                                    // or the trip has no location yet.
                                    val location: Location? = trip?.currentLocation
                                        ?: LocationSessionState.lastLocationFlow.value
                                    if (location != null) {
                                        val latLng = LatLng(location.latitude, location.longitude)
                                        val markerConfig = MapMarkerConfig(latLng).apply {
                                            visible = false
                                        }
                                        val googleMap = controller.googleMap
                                        // Repositions the overlay at the current point with a
                                        // hidden marker. The second flag is false only for map
                                        // type 2.
                                        controller.updateOverlays(
                                            markerConfig,
                                            !(googleMap != null && googleMap.mapType == 2)
                                        )
                                    }
                                    if (controller.hasMap()) {
                                        val googleMap = controller.googleMap
                                        // Only one helper gets the speedSoundAlertEnabled style at
                                        // a time. On map type 2 with conversion needed it is the
                                        // advanced helper, otherwise the default helper, and the
                                        // other gets false.
                                        if (googleMap != null && googleMap.mapType == 2 && CNSpecialAreaUtils.needConvertLatLng()) {
                                            controller.advancedHelper.applyLineStyle(AppUtils.settings.speedSoundAlertEnabled)
                                            controller.defaultHelper.applyLineStyle(false)
                                        } else {
                                            controller.advancedHelper.applyLineStyle(false)
                                            controller.defaultHelper.applyLineStyle(AppUtils.settings.speedSoundAlertEnabled)
                                        }
                                    }
                                }
                            }
                        }
                        // Keeps the chosen type in the shared view model. It falls back to 0 when
                        // there is no controller.
                        viewModel.mapType = mapController?.mapType ?: 0
                        Analytics.logEvent(
                            "main_page",
                            "3d_click"
                        )
                    }
                    menuIcon ->{
                        (requireActivity() as? GuideCallbacks)?.onShow()
                    }
                    notifyIcon ->{
                        (requireActivity() as? GuideCallbacks)?.onSkip()
                    }
                }
            }
        }

        speedView = findViewById(R.id.distanceDisplay)
        menuIcon = findViewById(R.id.menu_icon)
        notifyIcon = findViewById(R.id.notify_icon)
        latitudeView = findViewById(R.id.latitude_text)
        longitudeView = findViewById(R.id.longitude_text)
        hereButton = findViewById(R.id.here_button)
        mapCard = findViewById(R.id.card_view)
        threeDButton = findViewById(R.id.three_d_button)
        threeDButton?.setOnClickListener(clickListener)
        hereButton?.setOnClickListener(clickListener)
        menuIcon?.setOnClickListener(clickListener)
        notifyIcon?.setOnClickListener(clickListener)
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment
        // Runs once the map is ready. The controller only draws after setMap, so earlier location
        // updates only update the text fields.
        mapFragment?.getMapAsync { googleMap ->
            // 使用地图操作器管理地图
            mapController?.setMap(googleMap)
            // 地图就绪后，绘制当前行程已有的轨迹
            lifecycleScope.launch {
                // Redraws the trip's stored segments only while resumed, which keeps it from
                // drawing on a paused screen.
                whenResumed {
                    LocationSessionState.currentTrip?.let { trip ->
                        val segments = trip.pathSegments
                        if (segments.size > 0) {
                            val trackingState = LocationSessionState.trackingState.value
                            if (trackingState == 1 || trackingState == 2 || trackingState == 3) {
                                mapController?.let { controller ->
                                    val speedSoundAlertEnabled = AppUtils.settings.speedSoundAlertEnabled
                                    if (controller.hasMap()) {
                                        if (CNSpecialAreaUtils.needConvertLatLng()) {
                                            controller.advancedHelper.drawPolylines(segments, speedSoundAlertEnabled, false)
                                        }
                                        controller.defaultHelper.drawPolylines(segments, speedSoundAlertEnabled, true)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        bindData()
    }

    override fun bindData() {
        super.bindData()

        lifecycleScope.launch {
            // The pending location is consumed once and then reset to null. The null emission this
            // causes is skipped by the let, so a location is not applied twice.
            viewModel.pendingLocation.collect{
                it?.let { location -> onLocationChanged(location, false) }
                viewModel.pendingLocation.value = null
            }
        }
        lifecycleScope.launch {
            // Outside tracking states 1–3 this flow alone moves the marker, and alwaysMove is true
            // so the marker is shown. flowWithLifecycle stops collection while the view is below
            // STARTED.
            LocationSessionState.lastLocationFlow.flowWithLifecycle(lifecycle).collect{
                val trackingState = LocationSessionState.trackingState.value
                if (trackingState != 1 && trackingState != 2 && trackingState != 3 && it != null) {
                    onLocationChanged(it, true)
                }
            }
        }
        // 监听路径点数据，页面暂停期间记录路径点，恢复后绘制到地图轨迹
        lifecycleScope.launch {
            // Only buffers while paused. While resumed, points are drawn directly from
            // onSpeedDataUpdated, so adding them here too would duplicate them.
            LocationSessionState.routePointFlow.collect{
                if (isResumed){
                    // 记录路径点
                    LocationSessionState.currentTrip?.currentLocation?.let { loc->
                        val latLng = LatLng(loc.latitude, loc.longitude)
                       recordedPath.add(latLng)
                    }
                }

            }
        }

        // 监听坐标转换状态变化，刷新当前位置
        lifecycleScope.launch {
            whenResumed {
                // A non-null conversion state re-applies the last location with checkSpecial
                // false, so judgeAddress is not called again for the same change.
                CNSpecialAreaUtils.needConvertState.collect{
                    if (it!=null){
                        val trackingState = LocationSessionState.trackingState.value
                        if (trackingState != 1 && trackingState != 2 && trackingState != 3) {
                            val location = LocationSessionState.lastLocationFlow.value
                            onLocationChanged(location, true, false)
                        }
                    }
                }

            }
        }

        // 监听设置变化
        lifecycleScope.launch {
            AppUtils.settingsState.collect{
                // Both the speed view's icon and this fragment's icon mirror
                // speedAnimationAlertEnabled on every settings emission.
                speedDistanceView?.notifyIcon?.setNotify(it.speedAnimationAlertEnabled)
                notifyIcon?.setNotify(it.speedAnimationAlertEnabled)
            }
        }


    }

    /**
     * Updates the text and overlay for a single fix. alwaysMove controls marker visibility, and
     * checkSpecial decides whether the point is passed to judgeAddress.
     */
    override fun onLocationChanged(location: Location?, alwaysMove: Boolean, checkSpecial: Boolean) {
        location?.let {
            val latLng = LatLng(it.latitude, it.longitude)
            updateCoordinateViews(latLng)
            val markerConfig = MapMarkerConfig(latLng).apply {
                visible = alwaysMove
            }
            mapController?.updateOverlays(markerConfig, true)
            if (checkSpecial) {
                CNSpecialAreaUtils.judgeAddress(latLng, false)
            }
        }
    }


    override fun onLocationResumed() {
        Analytics.logFirstEvent("map_show_first")
        Analytics.logEvent(
            "main_page",
            "map_show"
        )
    }

    override fun onLocationStarted() {
        updateIconView()
    }

    override fun onLocationPaused() {
        // Moves each helper's open line into finishedLines and empties the pending points. The
        // next point after a pause then starts a new line instead of joining across the gap.
        mapController?.let {
            if (it.hasMap()) {
                if (CNSpecialAreaUtils.needConvertLatLng()) {
                    val advancedHelper = it.advancedHelper
                    advancedHelper.currentLine?.let { line -> advancedHelper.finishedLines.add(line) }
                    advancedHelper.currentLine = null
                    advancedHelper.lineOptions.points.clear()
                }
                val defaultHelper = it.defaultHelper
                defaultHelper.currentLine?.let { line -> defaultHelper.finishedLines.add(line) }
                defaultHelper.currentLine = null
                defaultHelper.lineOptions.points.clear()
            }
        }
    }

    override fun onSpeedUnitChanged(speedUnit: SpeedAndDistanceUnitEnum) {
        // Buffered points and drawn routes are dropped, and the distance display restarts at 0 in
        // the new unit.
        recordedPath.clear()
        mapController?.let {
            if (it.hasMap()) {
                if (CNSpecialAreaUtils.needConvertLatLng()) {
                    it.advancedHelper.reset()
                }
                it.defaultHelper.reset()
            }
        }
        speedView?.setDistance(speedUnit, 0F)

    }

    override fun onMileageUpdated(settings: SettingsState) {}

    @SuppressLint("DefaultLocale")
    override fun onSpeedDataUpdated(
        speedUnit: SpeedAndDistanceUnitEnum,
        locationData: LocationSessionData
    ) {
        // Called on each speed update: the distance readout, coordinates, route and marker are all
        // refreshed from the same locationData.
        speedView?.setDistance(speedUnit, locationData.currentSpeed)
        locationData.currentLocation?.let { it ->
            val latLng = LatLng(it.latitude, it.longitude)
            updateCoordinateViews(latLng)
            // 动态更新路径
            val trackingState = LocationSessionState.trackingState.value
            if (trackingState == 1 || trackingState == 3) {
                mapController?.let { controller ->
                    val c = AppUtils.settings.speedSoundAlertEnabled
                    if (controller.hasMap()) {
                        if (CNSpecialAreaUtils.needConvertLatLng()) {
                            controller.advancedHelper.isAdding = true
                            // The returned job is stored on the helper as overlayJob. Each call
                            // replaces the previously stored job.
                            controller.advancedHelper.startPolylineCoroutine(
                                latLng,
                                c
                            ).also { controller.advancedHelper.overlayJob = it }
                        }
                        controller.defaultHelper.isAdding = true
                        controller.defaultHelper.startPolylineCoroutine(
                            latLng,
                            c
                        ).also { controller.defaultHelper.overlayJob = it }
                    }
                }

            }

            val markerConfig = MapMarkerConfig(latLng).apply {
                visible = true
                lastLatLng?.let {
                    // The marker's bearing comes from the previous fix to this one, so the first
                    // update after start has no lastLatLng and keeps the default rotation.
                    val bearingBetween = MapUtils.bearingBetween(it, latLng, locationData.currentLocation)
                    alpha = bearingBetween
                    val state = LocationSessionState.trackingState.value
                    if (state == 1 || state == 3) {
                        // The trip's start heading is set once: only while it is still 0 and the
                        // new bearing is non-zero.
                        if (LocationSessionState.currentTrip?.startDegree == 0f && bearingBetween != 0f) {
                            LocationSessionState.currentTrip?.startDegree = bearingBetween
                        }
                    }
                }
            }
            mapController?.updateOverlays(markerConfig, true)
            // Must come after the bearing is computed, otherwise the next bearing would be
            // measured from the same point.
            lastLatLng = latLng
        }
    }


    private fun updateIconView() {
        lifecycleScope.launch {
            // Waits until resumed and then posts, so the runnable runs after layout and sees real
            // view heights and positions.
            withResumed {
                (speedView as? View)?.let { view -> view.post(LayoutMarginRunnable(view)) }
            }
        }

    }

    // 根据地图卡片位置调整距离视图的右边距
    private inner class LayoutMarginRunnable(val v: View) :
        Runnable {
        override fun run() {
            // A zero-height card means layout has not finished. The margin is then left unchanged.
            if ((mapCard?.height ?: 0) > 0) {
                // When the card's bottom reaches below the speed view's top, the two overlap
                // vertically, so the larger end margin (px_62) keeps the view clear of the card.
                // Otherwise px_15 is used.
                if (mapCard?.bottom!! > v.top) {
                    val layoutParams = v.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.marginEnd =
                        (context?.resources?.getDimensionPixelOffset(R.dimen.px_62)
                            ?: roundedScaledDimension(62)).toInt()
                    v.layoutParams = layoutParams
                } else {
                    val layoutParams = v.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.marginEnd =
                        (context?.resources?.getDimensionPixelOffset(R.dimen.px_15)
                            ?: roundedScaledDimension(15)).toInt()
                    v.layoutParams = layoutParams
                }
            }
        }
    }


}

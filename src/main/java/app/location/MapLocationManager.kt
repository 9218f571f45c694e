/*
 * Turns raw location fixes into a filtered stream and feeds a recorded trip from it.
 * receiveLocation screens each fix by move mode, speed and stillness, merges it with the cached
 * fixes in LocationUtils, and publishes accepted fixes to LocationUtils.locationState. The
 * collector launched by startLocationUpdates reads that flow back and, while
 * LocationSessionManager.activeIndexFlow is 1 or 3, appends the point and updates the distance and
 * speeds of the current trip. Trip state is shared through the LocationSessionManager and
 * LocationUtils objects and is guarded by locks on them and on LocationUtils.cacheDequeLock.
 * startLocationUpdates must run before fixes are collected, stopLocationUpdates saves the trip and
 * cancels the scope, and the companion functions start a new recording.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import app.core.ApplicationHolder
import app.core.writeLog
import app.data.AppData
import app.location3.LocationSelectManager
import app.location3.LocationUtils
import app.location3.MapUtils
import app.util.AppUtils
import app.util.AdInitializer
import logging.AppLogger
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import speed.alert.FilterLocationCheckJob
import speed.alert.FilterLocationDelayJob
import speed.alert.GnssStatusCallback
import speed.alert.GpsStatusHelper
import speed.alert.LocationFilter
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum

/**
 * Base for location handling tied to one Context; subclasses may override start and stop, and
 * receiveLocation takes each raw fix, including the simulated ones produced here.
 */
abstract class MapLocationManager(val appContext: Context) {
    /**
     * Main.immediate keeps the collector work on the main thread, and the SupervisorJob keeps a
     * failure in one launched coroutine from cancelling the other; stopLocationUpdates cancels
     * this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Holds stillness, over-speed and interval state across calls to receiveLocation, so it lives
     * as long as this instance; it is created on first use.
     */
    val locationFilter by lazy { LocationFilter() }
    /**
     * Created by startLocationUpdates and kept so that stopLocationUpdates can unregister the same
     * GNSS callback.
     */
    var gpsHelper: GpsStatusHelper? = null

    @SuppressLint("MissingPermission")
    open fun startLocationUpdates() {
        // Reuses an existing helper, so repeated starts do not create a second one.
        gpsHelper ?: GpsStatusHelper(appContext).also { gpsHelper = it }
        // Without fine location permission the GNSS status callback is skipped with only a debug
        // log; the location collector below still starts.
        gpsHelper?.let { helper ->
            if (ContextCompat.checkSelfPermission(helper.context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                AppLogger.tag("TAG")
                AppLogger.debug("PermissionUtils checkLocationPermissions 没有精确定位权限")
            } else {
                val callback = GnssStatusCallback(helper)
                // Stored on the helper before registering so that stopLocationUpdates can find and
                // unregister it.
                helper.gnssCallback = callback
                try {
                    // Callbacks arrive on the main looper; a failed registration is logged and not
                    // retried.
                    helper.locationManager?.registerGnssStatusCallback(callback, Handler(Looper.getMainLooper()))
                    ApplicationHolder.application?.writeLog("GpsStatusHelper registerGnssListener gnss 注册成功")
                } catch (e: Exception) {
                    ApplicationHolder.application?.writeLog("GpsStatusHelper registerGnssListener gnss 注册失败 $e")
                }
            }
        }

        // Each non-null value published to LocationUtils.locationState becomes the latest position
        // and, while recording, a new trip point; null values are ignored.
        scope.launch {
            LocationUtils.locationState.collect { location ->
                location?.apply {

                    ApplicationHolder.application?.writeLog("MapLocationManager 刷新位置 ${location.latitude}  ${location.longitude}")

                    val trackingPointManager = LocationSessionManager
                    val currentMapLocation = LocationSessionManager.lastLocationFlow
                    currentMapLocation.value = location //最新位置值
                    val state = LocationSessionManager.activeIndexFlow.value
                    // States 1 and 3 count as recording; in any other state only lastLocationFlow
                    // is updated.
                    val isRecording = state == 1 || state == 3
                    if (isRecording) {

                        // Locks the same LocationSessionManager monitor as stopLocationUpdates, so
                        // a trip is not saved and cleared while a point is being added.
                        synchronized(trackingPointManager) {
                            val currentTrip = LocationSessionManager.currentTrip // 当前轨迹
                            currentTrip?.apply {
                                val pointsTotal = latLngList
                                val arrDistance = distanceList

                                // A trip with no segments gets one empty segment and a matching
                                // zero distance entry, so latLngList and distanceList keep the
                                // same length and the indexes below are valid.
                                if (pointsTotal.size == 0) {
                                    pointsTotal.add(ArrayList())
                                    arrDistance.add(0.0f)
                                }
                                // The point always goes into the last segment; startLatLng is
                                // taken once, from the first point of the first segment.
                                if (pointsTotal.size > 0) {
                                    val lastPoints = pointsTotal[pointsTotal.size - 1]

                                    lastPoints.add(LatLng(location.latitude, location.longitude))
                                    val firstPoints = pointsTotal[0]
                                    if (startLatLng == null && firstPoints.isNotEmpty()) {
                                        startLatLng = firstPoints[0]
                                    }
                                }

                                currentLocation = location
                                // Only the last segment's entry follows the running
                                // LocationUtils.distance; earlier entries keep their stored
                                // values.
                                arrDistance[arrDistance.size - 1] = LocationUtils.distance

                                ApplicationHolder.application?.writeLog(
                                    "LocationSessionManager addLocation LocationUtils.distance ${LocationUtils.distance}"
                                )
                                // Sums every entry, the last one included. Example: entries 120
                                // and 30 with LocationUtils.distance at 45 become 120 and 45,
                                // giving 165.
                                var sumDistance = 0.0f
                                for (i in 0 until arrDistance.size - 1) {
                                    sumDistance += arrDistance[i]
                                }
                                sumDistance += arrDistance[arrDistance.size - 1]

                                distance = sumDistance

                                // Without a valid location the smoothed speed is used, otherwise
                                // the estimate; bestSpeed only ever rises, and maxSpeed keeps the
                                // larger of bestSpeed and its old value.
                                val med = if (!LocationUtils.hasValidLocation) {
                                    LocationUtils.smoothedSpeed
                                } else {
                                    LocationUtils.speedEstimate
                                }

                                if (LocationUtils.bestSpeed < med) {
                                    LocationUtils.bestSpeed = med
                                }
                                maxSpeed = Math.max(LocationUtils.bestSpeed, maxSpeed)

                                // Uses the same choice of source as med above.
                                currentSpeed = if (!LocationUtils.hasValidLocation) {
                                    LocationUtils.smoothedSpeed
                                } else {
                                    LocationUtils.speedEstimate
                                }
                                val t = SystemClock.elapsedRealtime()
                                // The end time comes from the elapsed realtime clock, which wall
                                // clock changes do not affect.
                                endElapsedRealtime = t
                                // Guards the division against a zero duration (seconds).
                                if (duration > 0L) {
                                    averageSpeed = distance / duration
                                }
                                //最大速度 修正 有时记录到的 最大速度小于 平均速度
                                if (averageSpeed > maxSpeed) {
                                    maxSpeed = averageSpeed.toFloat()
                                }

                                //当前坐标
                                endLatLng = LatLng(location.latitude, location.longitude)
                                //刷新位置
                                LocationSessionManager.locationState.value = location
                                val recordedDistance = distance
                                // The distance is read into a local so the coroutine gets the
                                // value at this point; it runs in GlobalScope and is not cancelled
                                // with this scope.
                                GlobalScope.launch(block = MileageUpdateCoroutine(recordedDistance))
                            }
                        }
                    }
                }
            }
        }

        // The debug simulation (SIMULATION_LOCATION) takes the place of the real fixes, which the
        // sources drop meanwhile: once a second a simulated fix with a speed in the simulation range.
        scope.launch {
            var simulated: Location? = null
            // Runs until the scope is cancelled; delay is where cancellation takes effect.
            while (true) {
                delay(1000L)
                if (AppUtils.settings.isSimulatingMove) {
                    // Each simulated fix is built from the previous one, starting from the last
                    // real position held in lastLocationFlow.
                    simulated = MapUtils.createSimulatedLocation(simulated ?: LocationSessionManager.lastLocationFlow.value)
                    receiveLocation(simulated)
                }
            }
        }
    }

    /**
     * Ends the session: saves and clears any current trip under the session lock, always sets the
     * state to 0, unregisters the GNSS callback and cancels the scope.
     */
    open fun stopLocationUpdates() {
        synchronized(LocationSessionManager) {
            LocationSessionManager.currentTrip?.let { trip ->
                trip.endDateTime = System.currentTimeMillis()
                // The trip is saved before currentTrip is cleared, together with the configured
                // unit type.
                AppData.database().tripDao().saveTrip(trip, AppData.config.unitType)
                LocationSessionManager.currentTrip = null
                LocationSessionManager.mapTrackFlow.value = null
                LocationUtils.resetState(true)
            }
            // Set to 0 even when there is no trip, so that setSessionActive starts a new recording
            // next time.
            LocationSessionManager.activeIndexFlow.value = 0
        }
        gpsHelper?.let { helper ->
            val callback = helper.gnssCallback
            if (callback != null) {
                helper.locationManager?.unregisterGnssStatusCallback(callback)
                ApplicationHolder.application?.writeLog("GpsStatusHelper unregisterGpsListener gnss 取消注册成功")
            }
        }
        // Cancelling ends both loops started in startLocationUpdates; a cancelled scope does not
        // run coroutines launched on it afterwards.
        scope.cancel()
    }

    /**
     * Screens one raw fix in three stages: a speed check per move mode, a stillness timeout based
     * on intervalFilter, and a merge into the LocationUtils cache. Accepted fixes are published to
     * LocationUtils.locationState, and a delay job or a check job is scheduled from the outcome. A
     * null fix does nothing after the log.
     */
    fun receiveLocation(freshLocation: Location?) {
        AppLogger.tag("TAG")
        AppLogger.debug("MapLocationManager receiveLocation 原始位置更新 ${freshLocation?.latitude} ${freshLocation?.longitude}")
        freshLocation?.let { location ->
            val locationFilter = locationFilter
            AppLogger.tag("TAG")
            AppLogger.debug("LocationFilter filterLocation 开始过滤位置 ")

            // Recording needs both a current trip and state 1 or 3.
            var isRecording = false
            val currentTrip = LocationSessionManager.currentTrip
            if (currentTrip != null) {
                val state = LocationSessionManager.activeIndexFlow.value
                if (state == 1 || state == 3) {
                    isRecording = true
                }
            }

            val moveModeEnum = AppData.settings.moveMode
            // Only Cycling and Driving with a current trip get speed checks; in any other case
            // stillness is reset and isValid is false, yet the fix still goes on to the cache
            // merge.
            val isValid = if (currentTrip != null && (moveModeEnum == MoveModeEnum.Cycling || moveModeEnum == MoveModeEnum.Driving)) {

                var speed = "模式:${moveModeEnum.mode}"
                var shouldDiscard: Int? = null
                // The speed from the distance and time to the previous fix is checked first.
                // Example: 200 m in 2 s gives 100 m/s, over the Driving limit of 83; 0.5 m in 2 s
                // gives 0.25, under the 0.33 minimum. Equal timestamps skip this check.
                LocationUtils.lastLocation?.let { lastLoc ->
                    if (lastLoc.time != location.time) {
                        val distance = lastLoc.distanceTo(location)
                        val timeDiff = (location.time - lastLoc.time) / 1000.0F
                        val calcSpeed = distance.toDouble() / timeDiff
                        speed += " 有位置信息 计算的速度:${calcSpeed}  location的速度:${location.speed}  "
                        if (calcSpeed < 0.33f) {
                            speed += "< MinSpeed"
                            shouldDiscard = -1
                        } else if ((moveModeEnum == MoveModeEnum.Cycling && calcSpeed > 50.0)
                            || (moveModeEnum == MoveModeEnum.Driving && calcSpeed > 83.0)) {
                            speed += "> MaxSpeed"
                            shouldDiscard = 1
                        }
                    }
                }
                // The reported speed is checked only if the computed speed set no result, so a fix
                // that has both must pass both.
                if (shouldDiscard == null && location.hasSpeed()) {
                    speed += " 没有位置信息 location的速度:${location.speed}  "
                    if (location.speed < 0.33f) {
                        speed += "< MinSpeed"
                        shouldDiscard = -1
                    } else if ((moveModeEnum == MoveModeEnum.Cycling && location.speed > 50.0f)
                        || (moveModeEnum == MoveModeEnum.Driving && location.speed > 83.0f)) {
                        speed += "> MaxSpeed"
                        shouldDiscard = 1
                    }
                }
                ApplicationHolder.application?.writeLog(speed)
                // -1 means too slow, 1 means too fast, and 0 means within range or not checked.
                val result = shouldDiscard ?: 0
                if (result < 0) {//速度小于最小值 可能处于静止状态
                    ApplicationHolder.application?.writeLog("LocationFilter filterLocation 速度过低，有可能处于静止状态")
                    // Only the first slow fix sets the start time, so a run of slow fixes is
                    // measured from its first one.
                    if (locationFilter.stillStartTime == 0L) {
                        //标记为静止状态
                        locationFilter.stillStartTime = location.time
                    }
                } else {
                    // Any fix that is not too slow, including a too-fast one, ends the still
                    // period.
                    locationFilter.stillStartTime = 0L
                    ApplicationHolder.application?.writeLog("LocationFilter filterLocation 非静止状态")
                }
                if (result > 0) {
                    //速度过高 连续超过2次时刷新上次位置
                    ApplicationHolder.application?.writeLog("LocationFilter filterLocation 速度过高，判断为无效坐标")
                    // After more than two fast fixes in a row, with altitude on this fix and the
                    // previous one and while recording, the fast fix becomes the reference
                    // location, so later fixes are measured from it.
                    locationFilter.overSpeedCount++
                    if (locationFilter.overSpeedCount > 2 && location.hasAltitude() && locationFilter.lastHasAltitude && isRecording) {
                        LocationUtils.updateLastLocation(location)
                    }
                    locationFilter.lastHasAltitude = location.hasAltitude()
                    // Leaves the whole let block: a too-fast fix is dropped and none of the steps
                    // below run.
                    return@let
                }

                // A fix within range ends the over-speed run.
                locationFilter.overSpeedCount = 0
                true
            } else {
                locationFilter.stillStartTime = 0L
                false //都不匹配
            }
            // noSignalCount records the outcome: a positive value schedules the delay job below,
            // while zero or a negative value can only schedule the check job.
            val noSignalCount: Int
            var stillDiscarded = false

            //处于静止状态时需要过滤的位置
            if (locationFilter.stillStartTime != 0L &&
                (location.time - locationFilter.stillStartTime).toFloat() >
                (locationFilter.intervalFilter.mean + locationFilter.intervalFilter.deviation) * 1000.0f) {
                //间隔时间超出过滤时间 更新滤波器
                val noSignalInterval = (location.time - locationFilter.stillStartTime) / 1000.0F
                locationFilter.intervalFilter.update(noSignalInterval)
                AppLogger.tag("TAG")
                val diff = location.time - locationFilter.stillStartTime
                AppLogger.warn("LocationFilter filterLocation 静止状态 放弃位置 diff $diff filterTime ${(locationFilter.intervalFilter.mean + locationFilter.intervalFilter.deviation) * 1000.0f}")
                noSignalCount = 1
                stillDiscarded = true
            } else if (isValid && !location.hasAltitude()) {
                // A speed-checked fix without altitude is not merged but still counts as positive.
                noSignalCount = 1
            } else {
                AppLogger.tag("TAG")
                AppLogger.debug("LocationFilter filterLocation 接收位置 ret 1")
                // 添加原始位置，返回值大于0表示位置已被采用
                var shouldUse = isRecording
                AppLogger.tag("broad")
                AppLogger.debug("LocationUtils addRawLocation 检测是否有 cacheDequeLock 对象锁 ")
                // The cache lock serializes merging. The result is 1 when the fix was used, 0 when
                // it was dropped early or came too soon, and the negative value from skipLocation
                // otherwise.
                noSignalCount = synchronized(LocationUtils.cacheDequeLock) {
                    AppLogger.tag("broad")
                    AppLogger.debug("LocationUtils addRawLocation 持有 cacheDequeLock 对象锁 开始处理逻辑")
                    try {
                        if (!AdInitializer.isValidLocation(location)) {
                            return@synchronized 0
                        }
                        LocationUtils.hasValidLocation = false
                        // The first fix, with no previous one, only seeds lastLocation and the
                        // published state.
                        if (LocationUtils.lastLocation == null) {
                            LocationUtils.locationState.value = location
                            LocationUtils.updateLastLocation(location)
                            return@synchronized 0
                        }
                        // A negative result drops the fix; a positive one means the fix is merged
                        // with the cache before use.
                        val check = LocationUtils.skipLocation(location)
                        if (check < 0) {
                            return@synchronized check
                        }
                        var adjusted = location
                        val averaged = check > 0
                        if (averaged) {
                            // 从缓存中选出精度最好的位置
                            val recentLocations = LocationUtils.recentLocations
                            // Starts from the head of the cache and scans up to the entry equal to
                            // lastLocation by time and coordinates; each later entry pays 2 m per
                            // position. Example: head at 10 m and the next fix at 5 m with index 2
                            // give 5 + 4 = 9 < 10, so the second fix wins.
                            var bestLocation = recentLocations.peek()
                            try {
                                var index = 0
                                for (cached in recentLocations) {
                                    if (LocationUtils.lastLocation!!.time == cached.time
                                        && LocationUtils.lastLocation!!.latitude == cached.latitude
                                        && LocationUtils.lastLocation!!.longitude == cached.longitude) {
                                        break
                                    }
                                    index++
                                    if (cached.hasAccuracy() && bestLocation != null && bestLocation.hasAccuracy()
                                        && cached.accuracy + index * 2 < bestLocation.accuracy) {
                                        bestLocation = cached
                                    }
                                }
                            } catch (e: Exception) {
                                // 遍历缓存出错时忽略
                            }
                            if (bestLocation != null) {
                                // The chosen cached fix becomes lastLocation, which the averaging
                                // and the time difference below then use.
                                LocationUtils.updateLastLocation(bestLocation)
                            }
                            // 按精度加权平均上次位置与本次位置
                            if (LocationUtils.lastLocation!!.hasAccuracy() && location.hasAccuracy()) {
                                val accuracy = LocationUtils.lastLocation!!.accuracy
                                // The new fix's weight is the old accuracy over the sum of both,
                                // so the more accurate fix counts more. Example: old 20 m and new
                                // 5 m give 0.8 for the new fix. A copy is changed, not the input.
                                val weight = accuracy / (location.accuracy + accuracy)
                                adjusted = Location(location)
                                val latitude = adjusted.latitude
                                val newWeight = weight.toDouble()
                                val lastWeight = (1 - weight).toDouble()
                                adjusted.latitude = LocationUtils.lastLocation!!.latitude * lastWeight + latitude * newWeight
                                adjusted.longitude = LocationUtils.lastLocation!!.longitude * lastWeight + adjusted.longitude * newWeight
                            }
                        }
                        // Fixes less than 1000 ms after lastLocation return 0; those 0 to 999 ms
                        // later change nothing further, while older ones are still applied.
                        val diff = adjusted.time - LocationUtils.lastLocation!!.time
                        if (diff < 1000L) {
                            if (diff < 0L) {
                                // An older fix adds its distance, takes its own speed without
                                // smoothing, and empties the cache.
                                val distanceTo = LocationUtils.lastLocation!!.distanceTo(adjusted)
                                if (shouldUse) {
                                    LocationUtils.distance += distanceTo
                                    if (!adjusted.hasBearing()) {
                                        adjusted.bearing = LocationUtils.lastLocation!!.bearingTo(adjusted)
                                    }
                                    LocationUtils.smoothedSpeed = adjusted.speed
                                }
                                // Averaged fixes leave lastLocation at the cached fix chosen
                                // above.
                                if (!averaged) {
                                    LocationUtils.updateLastLocation(adjusted)
                                }
                                LocationUtils.recentLocations.clear()
                                if (shouldUse) {
                                    adjusted.latitude
                                    adjusted.longitude
                                    // Under the LocationUtils lock, bestSpeed only rises before
                                    // the fix is published.
                                    synchronized(LocationUtils) {
                                        if (adjusted.hasBearing()) {
                                            adjusted.bearing
                                        }
                                        val smoothedSpeed = LocationUtils.smoothedSpeed
                                        if (LocationUtils.bestSpeed < smoothedSpeed) {
                                            LocationUtils.bestSpeed = smoothedSpeed
                                        }
                                        LocationUtils.locationState.value = adjusted
                                    }
                                }
                            }
                            return@synchronized 0
                        }
                        // The result is added to distance below; zero marks the fix as unused.
                        val moved = LocationUtils.computeSpeed(adjusted, diff)
                        if (moved == 0.0F) {
                            AppLogger.tag("TAG")
                            AppLogger.debug("LocationUtils addRawLocation 位置没变，此次坐标舍弃")
                            shouldUse = false
                        }
                        // A missing bearing is taken from lastLocation towards this fix.
                        if (!adjusted.hasBearing()) {
                            adjusted.bearing = LocationUtils.lastLocation!!.bearingTo(adjusted)
                        }
                        if (shouldUse) {
                            LocationUtils.distance += moved
                            val smoothedSpeed = LocationUtils.smoothedSpeed
                            // Blends 10 % old speed with 90 % new speed when both are nonzero.
                            // Example: 10 and 20 give 19; if either is zero, the new speed is
                            // taken as it is.
                            LocationUtils.smoothedSpeed = if (adjusted.speed != 0.0F && smoothedSpeed != 0.0F) {
                                smoothedSpeed * 0.1F + adjusted.speed * 0.9F
                            } else {
                                adjusted.speed
                            }
                        }
                        if (!averaged) {
                            LocationUtils.updateLastLocation(adjusted)
                        }
                        if (shouldUse) {
                            AppLogger.tag("TAG")
                            AppLogger.debug("LocationUtils addRawLocation 位置可以使用")
                            adjusted.latitude
                            adjusted.longitude
                            synchronized(LocationUtils) {
                                if (adjusted.hasBearing()) {
                                    adjusted.bearing
                                }
                                val smoothedSpeed = LocationUtils.smoothedSpeed
                                if (LocationUtils.bestSpeed < smoothedSpeed) {
                                    LocationUtils.bestSpeed = smoothedSpeed
                                }
                                LocationUtils.locationState.value = adjusted
                            }
                        }
                        // 1 marks the fix as used, which schedules the delay job below.
                        1
                    } catch (e: Exception) {
                        // Any error during merging is logged and counted as 0.
                        AppLogger.tag("broad")
                        AppLogger.debug("LocationUtils addRawLocation  $e")
                        0
                    }
                }
            }

            // A fix dropped for stillness, with altitude on this fix and the previous one, resets
            // the cache and speed, and while recording it becomes lastLocation.
            if (stillDiscarded && location.hasAltitude() && locationFilter.lastHasAltitude) {
                if (isRecording) {
                    LocationUtils.updateLastLocation(location)
                }
                synchronized(LocationUtils) {
                    //移除所有待处理的定位
                    LocationUtils.recentLocations.clear()
                    LocationUtils.hasValidLocation = false
                    LocationUtils.smoothedSpeed = 0.0F
                }
                AppLogger.tag("TAG")
                AppLogger.debug("LocationFilter filterLocation 连续静止，刷新上次位置")
            }
            // Saved after all checks so that the next call compares against this fix.
            locationFilter.lastHasAltitude = location.hasAltitude()

            if (isRecording) {
                // The interval is in seconds since the last accepted fix; the first fix after a
                // reset only sets the time, because measuring from 0 would feed a huge value to
                // the filter.
                val interval = (location.time - locationFilter.lastReceiveTime) / 1000.0F
                if (isValid && !stillDiscarded && location.hasAltitude() && interval > 0.0F) {
                    if (locationFilter.lastReceiveTime != 0L) {
                        locationFilter.intervalFilter.update(interval)
                    }
                    locationFilter.lastReceiveTime = location.time
                } else {
                    // Any rejected fix breaks the chain, so the next interval is not measured
                    // across a gap.
                    locationFilter.lastReceiveTime = 0L
                }
            }

            if (isRecording) {
                if (noSignalCount > 0) {
                    // Only one job is kept: the old one is cancelled before a new delay job starts
                    // on IO, and the new job runs in GlobalScope, outside this scope.
                    locationFilter.checkJob?.cancel()
                    locationFilter.checkJob = GlobalScope.launch(Dispatchers.IO) {
                        FilterLocationDelayJob(Ref.BooleanRef().also { it.element = isRecording }).run()
                    }
                } else {
                    // A check job replaces the current job only when that job is still active;
                    // otherwise nothing starts.
                    if (locationFilter.checkJob?.isActive == true) {
                        locationFilter.checkJob?.cancel()
                        locationFilter.checkJob = GlobalScope.launch(Dispatchers.IO) {
                            FilterLocationCheckJob(Ref.BooleanRef().also { it.element = isRecording }).run()
                        }
                    }
                }
            } else {
                // When not recording, any pending job is cancelled.
                locationFilter.checkJob?.cancel()
            }
        }
    }

    companion object {
        /**
         * Starts a trip in state 1 without checking the current state, unlike setSessionActive.
         */
        @JvmStatic
        fun startRecord() {
            // The new trip starts from zero distance and speed.
            LocationUtils.resetState(true)
            LocationSessionManager.startTrip()
            LocationSessionManager.activeIndexFlow.value = 1
        }

        /**
         * Location updates are registered: a new trip starts recording unless one is already
         * recording or paused, and the source selection starts again for it.
         */
        @JvmStatic
        fun setSessionActive() {
            val state = LocationSessionManager.activeIndexFlow.value
            if (state != 1 && state != 2 && state != 3) {
                LocationSelectManager.getInstance().reset()
                startRecord()
            }
        }
    }
}

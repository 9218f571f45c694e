/*
 * Runs a location-tracking session as an Android foreground service. It reacts to state flows in
 * LocationSessionState, AppUtils settings and the application's configChangedState through
 * coroutines started in onCreate. On each location the service refreshes the notification, checks
 * speed alerts and resolves the trip's address. It also drives a background timer thread and
 * caches the current trip every ten seconds while the session index is 1 or 3. onStartCommand
 * posts the foreground notification and handles the start and stop actions, and onDestroy releases
 * the audio, the timer thread, the notifications and the scope in that order.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.service

import app.location2.LocationAddressHelper
import speed.alert.MainTimerHelper
import speed.alert.SpeedAlertHelper
import speed.alert.SpeedWarnAnimationHelper
import speed.alert.TimerHandler
import android.app.Service
import android.content.ContextWrapper
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.HandlerThread
import android.os.IBinder
import android.os.StatFs
import app.coroutines.ContextProvider
import com.google.android.gms.maps.model.LatLng
import app.core.ApplicationHolder
import app.core.LogUtils
import app.datastore2.saveCacheLocationSessionData
import app.iap.Counters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location.LocationSessionState
import app.location.MapLocationManagerAuto
import logging.AppLogger
import notification.ForegroundServiceHelper
import notification.NotificationHelper
import meldebex.MeldeBexUtils
import app.tts.LanguageManager
import app.ui.StatusBarUtil
import app.util.AppUtils

/**
 * The notification and location helpers are created in onCreate, and speedAlertHelper is created
 * on the first non-null location, so all three may be null when other callbacks run.
 */
class MapLocationService : Service() {

    var notificationHelper: NotificationHelper? = null
    var locationHelper: MapLocationManagerAuto? = null
    /**
     * Counts address lookups since the last "requestLocationUpdates" action, which resets it to
     * zero; the latLngFlow collector uses it to cap re-emissions.
     */
    var retryCount: Int = 0
    var speedAlertHelper: SpeedAlertHelper? = null
    /**
     * A SupervisorJob keeps one failing collector from cancelling the others; Main.immediate runs
     * collectors that do not switch dispatchers on the main thread without an extra dispatch when
     * already there.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The HandlerThread starts as the service object is constructed, before onCreate, so the
     * timer's looper exists when the activeIndexFlow collector first sends message 101.
     */
    val timerHandler: MainTimerHelper = MainTimerHelper().also { helper ->
        val thread = HandlerThread("handler-thread")
        helper.handlerThread = thread
        try {
            thread.start()
            if (helper.handler == null) {
                helper.handler = TimerHandler(helper, helper.handlerThread.looper)
            }
        } catch (e: Exception) {
            // The timer stays without a handler if the thread cannot be started
        }
    }

    /**
     * Carries the current trip's start position from the route collector to the address collector;
     * null means no lookup is pending.
     */
    val latLngFlow: MutableStateFlow<LatLng?> = MutableStateFlow(null)

    /**
     * Mirrors the showSpeedInNotification setting; it starts as null so that nothing is posted
     * until settings have been read once.
     */
    val runningFlow = MutableStateFlow<Boolean?>(null)

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val context0 = ApplicationHolder.application
        if (context0 != null) {
            LogUtils.log(context0, "MapLocationService onCreate \u670d\u52a1\u521b\u5efa", 12)
        }
        val context1 = applicationContext
        locationHelper = MapLocationManagerAuto(context1)
        notificationHelper = NotificationHelper()

        scope.launch {
            // Each settings emission re-posts the speed notification in the chosen unit and feeds
            // runningFlow, which decides whether the default notification is shown instead.
            AppUtils.settingsFlow.collect {
                runningFlow.value = it.showSpeedInNotification
                val unit = it.speedAndDistanceUnitEnum
                val nh = notificationHelper
                nh?.updateSpeedNotification(this@MapLocationService, unit)
            }
        }

        // The initial null is ignored. Only an explicit false from settings puts the default
        // notification in the foreground, and only while Counters.counter is above zero.
        scope.launch {
            runningFlow.collect { running ->
                if (running == false) {
                    val nh = notificationHelper
                    if (nh != null && Counters.counter.get() > 0) {
                        try {
                            val svc = this@MapLocationService
                            val notif = nh.getDefaultNotification(svc).build()
                            // The same id is used in onStartCommand and cancelled in onDestroy, so
                            // this call replaces the foreground notification rather than adding a
                            // second one.
                            startForeground(2131886610, notif)
                        } catch (e: Exception) {
                            AppLogger.logger.setTag("TAG")
                            AppLogger.logger.log("LocationNotificationHelper showDefaultNotification $e")
                        }
                    }
                }
            }
        }

        scope.launch {
            LocationSessionState.lastRouteFlow.collect { location: Location? ->
                if (location != null) {
                    val nh = notificationHelper
                    nh?.updateSpeedNotification(this@MapLocationService, AppUtils.settings.speedAndDistanceUnitEnum)
                    // The alert helper is created lazily on the first location, so onDestroy and
                    // the pause branch below only act on it once a location has arrived.
                    if (speedAlertHelper == null) {
                        speedAlertHelper = SpeedAlertHelper(this@MapLocationService)
                    }
                    speedAlertHelper?.checkSpeedAlert()
                    SpeedWarnAnimationHelper.checkOverSpeed()

                    // Only the trip's start point is published, so consecutive locations of one
                    // trip usually publish the same LatLng.
                    val trip = LocationSessionState.currentTrip
                    val latLng = trip?.startLatLng
                    latLngFlow.value = latLng
                    // The collector suspends here for a second before taking the next location, so
                    // notification and alert updates happen at most about once per second.
                    withContext(Dispatchers.IO) {
                        delay(1000L)
                    }
                }
            }
        }

        scope.launch(Dispatchers.IO) {
            latLngFlow.collect { latLng ->
                if (latLng != null) {
                    val trip = LocationSessionState.currentTrip
                    if (trip != null) {
                        LocationAddressHelper.completeLocationSessionDataAddress(trip, false)
                    }
                    // Because a StateFlow drops a value equal to the current one, resetting to
                    // null lets the same start point trigger another lookup. Example: after the
                    // fourth lookup retryCount is 4, the reset is skipped, and further identical
                    // LatLngs are not collected until a new session resets retryCount.
                    retryCount++
                    if (retryCount <= 3) {
                        latLngFlow.value = null
                    }
                }
            }
        }

        scope.launch(Dispatchers.IO) {
            while (isActive) {
                val sessionType = LocationSessionState.activeIndexFlow.value
                // Caching runs only for session index 1 or 3; for other values the loop just
                // sleeps and checks again.
                if (sessionType == 1 || sessionType == 3) {
                    val path = ContextProvider.applicationContext().getFilesDir().getAbsolutePath()
                    var freeBytes: Long
                    try {
                        val stat = StatFs(path)
                        val blockSize = stat.getBlockSizeLong()
                        freeBytes = stat.getAvailableBlocksLong() * blockSize
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // If the free space cannot be read it counts as zero, so that round skips
                        // the save instead of failing the loop.
                        freeBytes = 0L
                    }
                    // Only cache the session while at least 10 MB are free
                    if (freeBytes >= 10485760L) {
                        val trip = LocationSessionState.currentTrip
                        saveCacheLocationSessionData(trip)
                    }
                }
                delay(10000L)
            }
        }

        scope.launch {
            LocationSessionState.elapsedTimeFlow.collect {
                // This is the launched coroutine's isActive, so widget refreshes stop once the
                // scope is cancelled in onDestroy.
                if (isActive) {
                    MeldeBexUtils.updateWidgets()
                }
            }
        }

        scope.launch {
            LocationSessionState.activeIndexFlow.collect { type ->
                val helper = timerHandler
                when (type) {
                    1, 3 -> {
                        // Cancelling first means a repeated 1 or 3 restarts the timer instead of
                        // running two timer loops; the handler is rebuilt because onDestroy may
                        // have set it to null.
                        helper.cancel()
                        if (helper.handler == null) {
                            helper.handler = TimerHandler(helper, helper.handlerThread.looper)
                        }
                        val handler = helper.handler
                        handler?.sendEmptyMessage(101)
                        AppLogger.logger.setTag("TAG")
                        AppLogger.logger.log("MainTimerHelper startTimer \u5f00\u59cb\u8ba1\u65f6")
                    }
                    // Pausing stops alert audio and the over-speed animation, and setting
                    // startElapsedRealtime to -1 marks the trip as not being timed; index values
                    // other than 1, 2 and 3 leave the timer unchanged.
                    2 -> {
                        val alertHelper = speedAlertHelper
                        alertHelper?.pause2()
                        SpeedWarnAnimationHelper.dispatchOverSpeed(false)
                        helper.cancel()
                        LocationSessionState.currentTrip?.startElapsedRealtime = -1L
                        AppLogger.logger.setTag("TAG")
                        AppLogger.logger.log("MainTimerHelper pauseTimer \u6682\u505c\u8ba1\u65f6")
                    }
                }
            }
        }

        scope.launch {
            val app = AppUtils.baseApplication
            app.configChangedState.collect { isChanged: Boolean? ->
                if (isChanged == true) {
                    val type = LocationSessionState.activeIndexFlow.value
                    if (type == 1 || type == 2 || type == 3) {
                        val nh = notificationHelper
                        nh?.updateSpeedNotification(this@MapLocationService, AppUtils.settings.speedAndDistanceUnitEnum)
                    }
                }
                // Resetting to null after every emission lets a later true be collected again,
                // since a StateFlow would ignore a repeated true; the null this writes is
                // collected once and changes nothing.
                AppUtils.baseApplication.configChangedState.value = null
            }
        }
    }

    override fun onDestroy() {
        val context = ApplicationHolder.application
        if (context != null) {
            LogUtils.log(context, "MapLocationService onDestroy \u670d\u52a1\u9500\u6bc1", 12)
        }
        locationHelper?.stopLocationUpdates()
        val alertHelper = speedAlertHelper
        if (alertHelper != null) {
            AppLogger.logger.setTag("SpeedAlertHelper")
            AppLogger.logger.log("SpeedAlertHelper stop ")
            // Each sound pool is stopped and released only if it has a positive stream id, and the
            // id is set to -1 so a second pass does not release it again.
            if (alertHelper.speechStreamId > 0) {
                alertHelper.speechSoundPool.stop(alertHelper.speechStreamId)
                alertHelper.speechSoundPool.release()
                alertHelper.speechStreamId = -1
            }
            if (alertHelper.alertStreamId > 0) {
                alertHelper.alertSoundPool.stop(alertHelper.alertStreamId)
                alertHelper.alertSoundPool.release()
                alertHelper.alertStreamId = -1
            }
            LanguageManager.getInstance(applicationContext).tts?.stop()
            alertHelper.voiceJob?.cancel(null)
            alertHelper.scope.cancel()
            alertHelper.paused = true
            alertHelper.stopVibrator()
        }
        SpeedWarnAnimationHelper.dispatchOverSpeed(false)
        // The timer is cancelled before its handler is cleared and its thread quit, so no queued
        // message runs on a looper that is shutting down.
        val helper = timerHandler
        helper.cancel()
        helper.handler = null
        helper.handlerThread.quit()
        LocationSessionState.elapsedTimeFlow.value = 0L
        AppLogger.logger.setTag("TAG")
        AppLogger.logger.log("MainTimerHelper stopTimer \u505c\u6b62\u8ba1\u65f6")
        val nh = notificationHelper
        if (nh != null) {
            nh.notificationManager?.cancel(2131886610)
            nh.notificationManager?.cancel(2131886611)
        }
        // The scope is cancelled last so the collectors stay alive while the helpers above are
        // torn down, and super.onDestroy runs after everything is released.
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val nh = notificationHelper
        if (nh != null) {
            val unit = AppUtils.settings.speedAndDistanceUnitEnum
            // Both notification ids are cleared before posting, so switching between the speed and
            // the default notification leaves only one visible.
            nh.notificationManager?.cancel(2131886610)
            nh.notificationManager?.cancel(2131886611)
            val sdkInt = Build.VERSION.SDK_INT
            try {
                if (AppUtils.settings.showSpeedInNotification) {
                    val builder = nh.getMapServiceNotification(this)
                    nh.updateNotificationViews(this, unit, builder)
                    // On API level 29 and above the notification is posted through
                    // ForegroundServiceHelper; below that, startForeground is called directly with
                    // the same id the runningFlow collector uses.
                    if (sdkInt >= 29) {
                        ForegroundServiceHelper.start(this, builder.build())
                    } else {
                        startForeground(2131886610, builder.build())
                    }
                } else {
                    val builder = nh.getDefaultNotification(this)
                    if (sdkInt >= 29) {
                        ForegroundServiceHelper.start(this, builder.build())
                    } else {
                        startForeground(2131886610, builder.build())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        StatusBarUtil.logInfo("MapLocationService onStartCommand \u670d\u52a1\u542f\u52a8")
        StatusBarUtil.logInfo("MapLocationService processIntent ${if (intent != null) intent.getAction() else null}")
        val action = if (intent != null) intent.getAction() else null
        if (action != null) {
            when (action) {
                "requestLocationUpdates" -> {
                    StatusBarUtil.logInfo("MapLocationService processIntent \u5f00\u59cb\u8fd0\u52a8")
                    // A new session resets the lookup counter and the pending position, so the
                    // address lookups can run again.
                    retryCount = 0
                    latLngFlow.value = null
                    locationHelper?.startLocationUpdates()
                }
                "removeUpdates" -> {
                    StatusBarUtil.logInfo("MapLocationService processIntent \u505c\u6b62\u8fd0\u52a8")
                    // stopSelf leads to onDestroy, which stops location updates and clears the
                    // notifications.
                    stopSelf()
                }
            }
        }
        // 1 is the value of Service.START_STICKY, so the system may restart the service with a
        // null intent, which skips the action handling above.
        return 1
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The service is started with startForegroundService, so onStartCommand must reach
         * startForeground; any exception from starting it is printed and swallowed.
         */
        fun start(context: ContextWrapper, action: String?) {
            try {
                val baseApp = ApplicationHolder.application
                if (baseApp != null) {
                    LogUtils.log(baseApp, "MainViewModel startMove \u542f\u52a8\u8fd0\u52a8\u670d\u52a1 1", 12)
                }

                val intent = Intent(context, MapLocationService::class.java)
                // A null action still starts the service and posts the notification, but it
                // neither starts nor stops location updates.
                intent.setAction(action)
                context.startForegroundService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

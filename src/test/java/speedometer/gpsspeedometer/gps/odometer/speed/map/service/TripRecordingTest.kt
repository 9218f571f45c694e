package speedometer.gpsspeedometer.gps.odometer.speed.map.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.os.VibratorManager
import android.widget.FrameLayout
import android.widget.TextView
import app.appdata.LocationPermissionMonitor
import app.datastore2.AppPreferences
import app.datastore2.cacheDataKey
import app.datastore2.cacheSessionPreferencesStore
import app.datastore2.decodeLocationSessionData
import app.datastore2.SettingsState
import app.iap.Counters
import app.tts.AppContextHolder
import app.tts.LanguageManager
import app.config.AppConfig
import app.core.LoadRunnable
import android.content.ComponentName
import android.content.IntentFilter
import android.speech.tts.TextToSpeech
import org.robolectric.shadows.ShadowTextToSpeech
import app.location.LocationSessionState
import app.location3.LocationSelectManager
import app.location3.LocationUtils
import app.location3.PathEncoder
import app.location2.LatLngRequest
import app.util.AppUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowStatFs
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.activity.EmptyActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SplashActivity
import speed.alert.SpeedWarnAnimationHelper
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum
import speedometer.gpsspeedometer.gps.odometer.speed.map.database.LocationDatabase
import speedometer.gpsspeedometer.gps.odometer.speed.map.receiver.StopMoveBroadcastReceiver
import java.time.Duration

/**
 * The trip jobs of MapLocationService, started as the program starts it (MapLocationService.start
 * and the intent Android then delivers), with GPS fixes fed through the platform LocationManager.
 * Play services are absent here, so the service takes the platform GPS provider: its fixes are
 * buffered while the source is chosen (at least 3 fixes over more than 5 s), then recorded.
 */
@RunWith(RobolectricTestRunner::class)
class TripRecordingTest {
    private lateinit var app: BaseApplication
    private var fixTime = 1_700_000_000_000L
    private var lat = 48.0
    private var controller: ServiceController<MapLocationService>? = null

    @Before
    fun setUp() {
        app = BehindGate.app()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A disk with room: the trip is stored only while 10 MB are free.
        ShadowStatFs.registerStats(app.filesDir, 100_000, 50_000, 50_000)
        // Set by BaseApplication.onCreate after its gate; the voice alert reads its TTS settings through it.
        AppContextHolder.application = app
        AppUtils.settings = SettingsState(speedUnit = SpeedAndDistanceUnitEnum.KMH)
        AppUtils.settingsState.value = AppUtils.settings
        LocationSessionState.activeIndexFlow.value = -1
        LocationSessionState.currentTrip = null
        LocationUtils.resetState(true)
        LocationSelectManager.getInstance().reset()
        AppUtils.getFlag().value = false
        Counters.defaultValue = "-1"
    }

    @After
    fun tearDown() {
        runCatching { controller?.destroy() }
    }

    private fun locationManager() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private fun service() = controller!!.get()

    /** Starts the service as MainActivity.startMove does, and delivers the intent it sends. */
    private fun startTrip(): MapLocationService {
        MapLocationService.start(app, "requestLocationUpdates")
        val intent = shadowOf(app).nextStartedService
        assertEquals(MapLocationService::class.java.name, intent.component!!.className)
        controller = Robolectric.buildService(MapLocationService::class.java, intent).create().startCommand(0, 1)
        return service()
    }

    /** Delivers the next intent the program sent to MapLocationService. */
    private fun deliverNextServiceIntent(): Intent {
        val intent = shadowOf(app).nextStartedService
        controller!!.withIntent(intent).startCommand(0, 2)
        return intent
    }

    /** Lets [seconds] pass on the clock, with the timer thread and the main thread caught up. */
    private fun pass(seconds: Long) {
        repeat(seconds.toInt()) {
            shadowOf(service().timerHandler.handlerThread.looper).idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(service().timerHandler.handlerThread.looper).idle()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** One GPS fix a second later and [metresNorth] further north, reporting [speed] m/s. */
    private fun feed(metresNorth: Double, speed: Float) {
        pass(1)
        fixTime += 1000
        lat += metresNorth / 111_195.0
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = 2.0; time = fixTime; this.speed = speed
            accuracy = 5f; altitude = 100.0
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(locationManager()).simulateLocation(fix)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first 5 fixes only choose the source; the 6th is the first recorded point. */
    private fun warmUp(speed: Float = 10f) = repeat(6) { feed(speed.toDouble(), speed) }

    /** Runs the main looper until [done] holds (work on the IO threads takes real time). */
    private fun waitFor(timeoutMs: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("condition not reached in $timeoutMs ms", done())
    }

    /** Fixes 10 m then 20 m apart, a second apart, give distance, smoothed speed, max and average. */
    @Test
    fun fixesGiveSpeedDistanceMaxAndAverage() {
        startTrip()
        assertEquals(1, LocationSessionState.activeIndexFlow.value)
        warmUp()
        feed(10.0, 10f)
        feed(20.0, 20f)
        val trip = LocationSessionState.currentTrip!!
        assertEquals(30f, trip.distance, 0.05f)
        // Smoothed: 0.1 * 10 + 0.9 * 20
        assertEquals(19f, trip.currentSpeed, 0.001f)
        assertEquals(19f, trip.maxSpeed, 0.001f)
        assertEquals(8L, trip.duration)
        assertEquals(8L, LocationSessionState.elapsedTimeFlow.value)
        assertEquals(30.0 / 8, trip.averageSpeed.toDouble(), 0.01)
        assertEquals(3, trip.latLngList!![0].size)
        assertSame(LocationSessionState.lastRouteFlow.value, trip.currentLocation)
    }

    /** State 2 (the pause button) stops the clock and drops fixes; 3 (resume) goes on. */
    @Test
    fun pauseStopsTheClockAndResumeGoesOn() {
        startTrip()
        warmUp()
        feed(10.0, 10f)
        val trip = LocationSessionState.currentTrip!!
        assertEquals(7L, trip.duration)
        LocationSessionState.activeIndexFlow.value = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(-1L, trip.startElapsedRealtime)
        feed(10.0, 10f)
        pass(4)
        assertEquals(7L, trip.duration)
        assertEquals(10f, trip.distance, 0.05f)
        LocationSessionState.activeIndexFlow.value = 3
        shadowOf(Looper.getMainLooper()).idle()
        pass(3)
        assertEquals(10L, trip.duration)
        assertEquals(10L, LocationSessionState.elapsedTimeFlow.value)
    }

    /** "removeUpdates" stops the service, which saves one locationdata row with the path and adds to the odometer. */
    @Test
    fun stopSavesOneTripRowWithItsPath() {
        AppPreferences.instance.setTotalMillage(MoveModeEnum.Driving, 1000f)
        startTrip()
        warmUp()
        feed(10.0, 10f)
        feed(20.0, 20f)
        val db = LocationDatabase.getDatabase(app, true)
        val before = runBlocking { db.historyDao().getLatest() }?.id ?: 0
        MapLocationService.start(app, "removeUpdates")
        assertEquals("removeUpdates", deliverNextServiceIntent().action)
        assertTrue(shadowOf(service()).isStoppedBySelf)
        controller!!.destroy()
        controller = null
        assertEquals(0, LocationSessionState.activeIndexFlow.value)
        assertEquals(null, LocationSessionState.currentTrip)
        var row: LatLngRequest? = null
        waitFor { row = runBlocking { db.historyDao().getLatest() }; (row?.id ?: 0) > before }
        val saved = runBlocking { db.historyDao().getPage(0) }.filter { it.id > before }
        assertEquals(1, saved.size)
        assertEquals(30f, row!!.distance, 0.05f)
        assertEquals(8L, row!!.duration)
        assertEquals(19f, row!!.maxSpeed, 0.001f)
        val path = PathEncoder.decode(row!!.latLngEncodedData)
        assertEquals(3, path.flatten().size)
        assertEquals(48.0 + 60 / 111_195.0, path[0][0].latitude, 1e-5)
        waitFor { AppPreferences.instance.getTotalMillage(MoveModeEnum.Driving) > 1029f }
        assertEquals(1030f, AppPreferences.instance.getTotalMillage(MoveModeEnum.Driving), 0.05f)
    }

    /** While recording, the trip is written to the crash-safe cache every 10 s (real time). */
    @Test
    fun recordingTripIsCached() {
        startTrip()
        warmUp()
        feed(10.0, 10f)
        feed(20.0, 20f)
        var cached: app.map.LocationSessionData? = null
        waitFor(15_000) {
            cached = decodeLocationSessionData(runBlocking { app.cacheSessionPreferencesStore.data.first()[cacheDataKey] })
            cached?.distance?.let { it > 29f } == true
        }
        assertEquals(30f, cached!!.distance, 0.05f)
        assertEquals(3, cached!!.latLngList.flatten().size)
    }

    /** Over the driving limit the service vibrates and loops the beep; back under it both stop. */
    @Test
    fun overTheLimitAlertsAndUnderItStops() {
        // Driving limit 50 km/h; fixes at 20 m/s are 72 km/h.
        AppUtils.settings = SettingsState(speedUnit = SpeedAndDistanceUnitEnum.KMH, speedAlertModeDefault = 50)
        AppUtils.settingsState.value = AppUtils.settings
        val overSpeed = mutableListOf<Boolean>()
        val listener = object : SpeedWarnAnimationHelper.OverSpeedListener {
            override fun onOverSpeedChanged(isOverSpeed: Boolean) { overSpeed.add(isOverSpeed) }
        }
        SpeedWarnAnimationHelper.addOnOverSpeedListener(listener)
        try {
            startTrip()
            warmUp(20f)
            feed(20.0, 20f)
            waitFor { service().speedAlertHelper != null }
            val helper = service().speedAlertHelper!!
            // No voice engine here: the vibration starts at once, with the over-speed state.
            val vibrator = (app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
            waitFor { shadowOf(vibrator).isVibrating }
            assertEquals(true, overSpeed.last())
            // The beep loads, then loops (-1) from the next route update on.
            feed(20.0, 20f)
            // The sound system reports the clip loaded once the helper has asked for it.
            waitFor { runCatching { shadowOf(helper.alertSoundPool).notifyResourceLoaded(R.raw.short_alert, true) }.isSuccess }
            waitFor { shadowOf(helper.alertSoundPool).wasResourcePlayed(R.raw.short_alert) }
            assertEquals(-1, shadowOf(helper.alertSoundPool).getResourcePlaybacks(R.raw.short_alert)[0].loop)
            // 5 m/s after 20 m/s smooths to 6.5 m/s, 23 km/h: under the limit.
            Thread.sleep(1100)
            feed(5.0, 5f)
            waitFor { !shadowOf(vibrator).isVibrating }
            assertTrue(helper.paused)
            // The screens' edge flash follows the same over-speed state.
            assertTrue(overSpeed.contains(true))
            assertEquals(false, overSpeed.last())
        } finally {
            SpeedWarnAnimationHelper.removeOverSpeedListener(listener)
        }
    }

    /**
     * With a voice engine (and no recorded clip for the language), the engine the splash started
     * speaks the warning at the first over-speed of the first trip; vibration and the beep start
     * only once it has been spoken.
     */
    @Test
    fun overTheLimitTheVoiceWarningComesFirst() {
        // A text-to-speech engine is installed and can speak the app's language.
        val engine = ComponentName("tts.engine", "tts.engine.Service")
        shadowOf(app.packageManager).addServiceIfNotPresent(engine)
        val filter = IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) }
        shadowOf(app.packageManager).addIntentFilterForService(engine, filter)
        ShadowTextToSpeech.addLanguageAvailability(AppConfig.appLocale)
        LanguageManager.get(app).enabled = true
        // The step the splash runs behind its gates starts the engine, which reports that it has
        // started (Robolectric's engine never calls back by itself).
        LoadRunnable(Robolectric.buildActivity(SplashActivity::class.java).get(), 6).run()
        val tts = LanguageManager.get(app).tts!!
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        AppUtils.settings = SettingsState(speedUnit = SpeedAndDistanceUnitEnum.KMH, speedAlertModeDefault = 50)
        AppUtils.settingsState.value = AppUtils.settings
        try {
            startTrip()
            warmUp(20f)
            feed(20.0, 20f)
            waitFor { shadowOf(tts).lastSpokenText != null }
            assertEquals(app.getString(R.string.voice_text).lowercase(), shadowOf(tts).lastSpokenText)
            val vibrator = (app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
            assertFalse(shadowOf(vibrator).isVibrating)
            // The engine reports the warning spoken; the next route update starts the vibration and the beep.
            shadowOf(tts).utteranceProgressListener.onDone(shadowOf(tts).lastSpokenText)
            feed(20.0, 20f)
            val helper = service().speedAlertHelper!!
            waitFor { runCatching { shadowOf(helper.alertSoundPool).notifyResourceLoaded(R.raw.short_alert, true) }.isSuccess }
            waitFor { shadowOf(helper.alertSoundPool).wasResourcePlayed(R.raw.short_alert) && shadowOf(vibrator).isVibrating }
        } finally {
            LanguageManager.get(app).release()
            LanguageManager.get(app).enabled = false
        }
    }

    /** The trip notification shows the speed in the chosen unit; its stop button stops the service. */
    @Test
    fun notificationShowsTheSpeedAndItsStopButtonStopsTheService() {
        val service = startTrip()
        warmUp()
        feed(10.0, 10f)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        fun shown() = shadowOf(nm).getNotification(R.string.map_location_service)
        fun speedOf(n: android.app.Notification) = n.contentView.apply(service, FrameLayout(service))
            .findViewById<TextView>(R.id.notification_speed_and_ditance_speed_tv).text.toString()
        // Route updates refresh the notification at most once a second.
        waitFor { shown()?.let { speedOf(it) } == "36" }
        val notification = shown()
        assertEquals("MapLocationService", notification.channelId)
        // A tap opens EmptyActivity.
        assertEquals(EmptyActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        val small = notification.contentView.apply(service, FrameLayout(service))
        assertEquals("km/h", small.findViewById<TextView>(R.id.speedtv_unit).text.toString())
        val large = notification.bigContentView.apply(service, FrameLayout(service))
        assertEquals("36", large.findViewById<TextView>(R.id.notification_max_speed_value_tv).text.toString())
        // The stop button's broadcast reaches StopMoveBroadcastReceiver, which stops the service.
        assertTrue(small.findViewById<TextView>(R.id.ll_stop_service_btn).text.isNotEmpty())
        val stop = service.notificationHelper!!.stopPendingIntent!!
        val stopIntent = shadowOf(stop).savedIntent
        assertEquals(StopMoveBroadcastReceiver::class.java.name, stopIntent.component!!.className)
        stop.send()
        shadowOf(Looper.getMainLooper()).idle()
        val stopped = shadowOf(app).nextStoppedService
        assertEquals(MapLocationService::class.java.name, stopped.component!!.className)
        assertEquals("1", Counters.defaultValue)
    }

    /** With an activity showing, losing fine location makes the monitor send "removeUpdates". */
    @Test
    fun losingPermissionStopsRecording() {
        startTrip()
        warmUp()
        feed(10.0, 10f)
        Counters.counter.incrementAndGet()
        try {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            runBlocking { withTimeoutOrNull(500) { LocationPermissionMonitor().invoke(this) } }
        } finally {
            Counters.counter.decrementAndGet()
        }
        assertTrue(AppUtils.getFlag().value)
        assertEquals("removeUpdates", deliverNextServiceIntent().action)
        assertTrue(shadowOf(service()).isStoppedBySelf)
        controller!!.destroy()
        controller = null
        assertEquals(0, LocationSessionState.activeIndexFlow.value)
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
    }

    /** When idle, CurrentLocationService publishes the latest fix; during a trip it leaves it alone. */
    @Test
    fun idlePositionComesFromCurrentLocationService() {
        val current = Robolectric.buildService(CurrentLocationService::class.java).create().startCommand(0, 1)
        try {
            val fix = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 52.0; longitude = 13.0; time = fixTime; accuracy = 5f
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            shadowOf(locationManager()).simulateLocation(fix)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(52.0, LocationSessionState.lastLocationFlow.value!!.latitude, 0.0)
            LocationSessionState.activeIndexFlow.value = 1
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
            val later = Location(fix).apply { latitude = 52.1; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
            shadowOf(locationManager()).simulateLocation(later)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(52.0, LocationSessionState.lastLocationFlow.value!!.latitude, 0.0)
        } finally {
            current.destroy()
        }
    }
}

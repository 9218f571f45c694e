package app.location

import android.location.Location
import android.location.LocationManager
import app.datastore2.SettingsState
import app.location3.LocationUtils
import app.location3.SpeedUnitUtils
import app.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.BehindGate
import speedometer.gpsspeedometer.gps.odometer.speed.enums.MoveModeEnum
import speedometer.gpsspeedometer.gps.odometer.speed.enums.SpeedAndDistanceUnitEnum

/** The rules the trip rests on: which fixes MapLocationManager takes, and the unit conversion. */
@RunWith(RobolectricTestRunner::class)
class TripRulesTest {
    private lateinit var app: BaseApplication
    private var time = 1_700_000_000_000L
    private var lat = 48.0

    @Before
    fun setUp() {
        app = BehindGate.app()
    }

    /** A recording trip in [mode], with the fix state cleared. */
    private fun recording(mode: MoveModeEnum): MapLocationManager {
        AppUtils.settings = SettingsState(speedAlertMode = mode)
        LocationUtils.resetState(true)
        LocationSessionManager.startTrip()
        LocationSessionState.activeIndexFlow.value = 1
        return MapLocationManagerAuto(app)
    }

    private fun fix(metresNorth: Double, speed: Float, accuracy: Float = 5f): Location {
        time += 1000
        lat += metresNorth / 111_195.0
        return Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = 2.0; this.time = this@TripRulesTest.time; this.speed = speed
            this.accuracy = accuracy; altitude = 100.0
        }
    }

    /** Metres a second fix adds when it comes [speed] m/s after the first. */
    private fun distanceAdded(mode: MoveModeEnum, speed: Float): Float {
        val manager = recording(mode)
        manager.receiveLocation(fix(0.0, 0f))
        manager.receiveLocation(fix(speed.toDouble(), speed))
        return LocationUtils.distance
    }

    /** Cycling drops fixes over 50 m/s, driving over 83 m/s; walking has no upper bound. */
    @Test
    fun fixFilterThresholdsPerMode() {
        assertEquals(40f, distanceAdded(MoveModeEnum.Cycling, 40f), 0.1f)
        assertEquals(0f, distanceAdded(MoveModeEnum.Cycling, 60f), 0f)
        assertEquals(60f, distanceAdded(MoveModeEnum.Driving, 60f), 0.1f)
        assertEquals(0f, distanceAdded(MoveModeEnum.Driving, 90f), 0f)
        assertEquals(90f, distanceAdded(MoveModeEnum.Walking, 90f), 0.1f)
    }

    /**
     * Below 0.33 m/s is still: once a still period outlasts the learnt fix interval (mean +
     * deviation, about 1.4 s after steady 1 s fixes) its fixes add nothing and the speed drops to 0.
     */
    @Test
    fun aLongStillPeriodIsDropped() {
        val manager = recording(MoveModeEnum.Driving)
        manager.receiveLocation(fix(0.0, 0f))
        manager.receiveLocation(fix(10.0, 10f))
        repeat(2) { manager.receiveLocation(fix(0.2, 0.2f)) }
        val afterTwoSeconds = LocationUtils.distance
        assertEquals(10.4f, afterTwoSeconds, 0.01f)
        manager.receiveLocation(fix(0.2, 0.2f))
        assertEquals(afterTwoSeconds, LocationUtils.distance, 0f)
        assertEquals(0f, LocationUtils.smoothedSpeed, 0f)
    }

    /** Poor fixes (over 40 m) are held back twice, the third is averaged in, and a good fix clears them. */
    @Test
    fun poorAccuracyFixesAreHeldThenAveraged() {
        val manager = recording(MoveModeEnum.Driving)
        manager.receiveLocation(fix(0.0, 0f))
        val seed = LocationUtils.lastLocation!!
        assertEquals(-1, LocationUtils.skipLocation(fix(10.0, 10f, 50f)))
        assertEquals(-1, LocationUtils.skipLocation(fix(10.0, 10f, 50f)))
        assertEquals(1, LocationUtils.skipLocation(fix(10.0, 10f, 50f)))
        assertEquals(3, LocationUtils.recentLocations.size)
        assertEquals(0, LocationUtils.skipLocation(fix(10.0, 10f, 5f)))
        assertTrue(LocationUtils.recentLocations.isEmpty())
        assertEquals(seed, LocationUtils.lastLocation)
    }

    /** Speeds are m/s inside; shown as km/h (x3.6), mph (x3.6x0.62) and knots (x3.6/1.852). */
    @Test
    fun speedUnitConversion() {
        assertEquals(36f, SpeedUnitUtils.fromMetersPerSecond(SpeedAndDistanceUnitEnum.KMH, 10f), 1e-4f)
        assertEquals(22.32f, SpeedUnitUtils.fromMetersPerSecond(SpeedAndDistanceUnitEnum.MPH, 10f), 1e-4f)
        assertEquals(19.438f, SpeedUnitUtils.fromMetersPerSecond(SpeedAndDistanceUnitEnum.KNOT, 10f), 1e-3f)
        assertEquals("22", SpeedUnitUtils.formatSpeed(SpeedAndDistanceUnitEnum.MPH, 10f))
        assertEquals(10f, SpeedUnitUtils.toMetersPerSecond(SpeedAndDistanceUnitEnum.KNOT, 19.438f), 1e-3f)
    }
}

package app.base

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.abs
import speedometer.gpsspeedometer.gps.odometer.speed.activity.DebugActivity

/**
 * The way into the debug menu from any screen built on SensorActivity. Which way is on is set in
 * [mode] before the screens are created: [MODE_NONE] (the default) shows nothing, [MODE_SHAKE]
 * opens the debug menu when the phone is shaken, [MODE_FLOATING_ICON] puts a draggable icon over
 * the content whose click opens it.
 */
class DebugEntryHelper(@JvmField val activity: Activity) : SensorEventListener {

    /** The sensor manager registered with in shake mode; null in the other modes. */
    @JvmField
    var sensorManager: SensorManager? = null

    private var lastOpenTime = 0L

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor?.type != Sensor.TYPE_ACCELEROMETER) return
        val values = event.values
        // A shake: acceleration well above gravity on any axis.
        val shaken = values.take(3).any { abs(it) >= SHAKE_THRESHOLD }
        if (shaken) {
            val now = SystemClock.elapsedRealtime()
            // One shake gives many readings; the menu opens once per second at most.
            if (now - lastOpenTime >= MIN_INTERVAL_MS) {
                lastOpenTime = now
                openDebugMenu()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /** Opens the debug menu over the current screen. */
    fun openDebugMenu() {
        activity.startActivity(Intent(activity, DebugActivity::class.java))
    }

    companion object {
        const val MODE_NONE = 0
        const val MODE_SHAKE = 1
        const val MODE_FLOATING_ICON = 2

        /** The debug entry of screens created from now on. */
        @JvmField
        var mode = MODE_NONE

        private const val SHAKE_THRESHOLD = 18f
        private const val MIN_INTERVAL_MS = 1000L
    }
}

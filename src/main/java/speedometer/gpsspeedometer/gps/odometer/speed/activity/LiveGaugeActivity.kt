package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.location.Location
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.location3.MapUtils
import app.location3.SpeedUnitUtils
import app.util.AppUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Debug "random speed driving" (debug menu): a speed readout driven once a second by the simulated
 * fixes of MapUtils, whose speed is random within the debug simulation range (SIMULATION_MIN_SPEED
 * to SIMULATION_MAX_SPEED, in the chosen unit). Nothing is recorded.
 */
class LiveGaugeActivity : AppCompatActivity() {

    lateinit var speedView: TextView
    lateinit var unitView: TextView
    lateinit var rangeView: TextView
    private var lastLocation: Location? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        speedView = TextView(this).apply { textSize = 72f; gravity = Gravity.CENTER }
        unitView = TextView(this).apply { textSize = 20f; gravity = Gravity.CENTER }
        rangeView = TextView(this).apply { textSize = 14f; gravity = Gravity.CENTER }
        root.addView(speedView)
        root.addView(unitView)
        root.addView(rangeView)
        setContentView(root)
        root.setOnClickListener { finish() }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    showNextSpeed()
                    delay(1000L)
                }
            }
        }
    }

    /** Takes the next simulated fix and shows its speed in the chosen unit. */
    fun showNextSpeed() {
        val settings = AppUtils.settings
        val location = MapUtils.createSimulatedLocation(lastLocation)
        lastLocation = location
        speedView.text = SpeedUnitUtils.formatSpeed(settings.speedUnit, location.speed)
        unitView.text = settings.speedUnit.speedUnit
        rangeView.text = "${settings.speedLimitIndex} - ${settings.speedAlertThreshold}"
    }
}

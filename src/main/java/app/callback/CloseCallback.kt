package app.callback

import android.content.Intent
import speedometer.gpsspeedometer.gps.odometer.speed.activity.FullNativeAdActivity
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * Close action of an ad screen; kind picks the screen target must be. Kind 2: the full-screen
 * native ad of the guide was closed, so the main screen opens in its place.
 */
class CloseCallback(private val target: Any, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            2 -> {
                val activity = target as FullNativeAdActivity
                activity.startActivity(Intent(activity, MainActivity::class.java))
                // Finishing after startActivity leaves the main screen in place of the ad.
                activity.finish()
            }
        }
    }
}

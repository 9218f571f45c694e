/*
 * On a broadcast whose action is "Stop", sets Counters.defaultValue to "1", cancels two
 * notifications whose ids are string resource ids, and stops MapLocationService. Any other action,
 * or a null intent, does nothing.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import speedometer.gpsspeedometer.gps.odometer.speed.R
import speedometer.gpsspeedometer.gps.odometer.speed.map.service.MapLocationService
import app.iap.Counters

class StopMoveBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "Stop" -> {
                Counters.defaultValue = "1"
                // With a null context, the cancels and the stop are skipped.
                val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                notificationManager?.cancel(R.string.app_name_undertaker)
                notificationManager?.cancel(R.string.action_enter)
                context?.stopService(Intent(context, MapLocationService::class.java))
            }
        }
    }
}

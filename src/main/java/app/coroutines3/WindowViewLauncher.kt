package app.coroutines3

import android.content.Context
import android.content.Intent
import androidx.lifecycle.F_2
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SettingsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.windowmode.service.WindowModeService

class WindowViewLauncher(
    private val activity: SettingsActivity
) {
    suspend fun launch() {
        F_2.a(activity) {
            WindowServiceStarter(activity).start(activity.getActivity())
        }
    }

    private class WindowServiceStarter(private val activity: SettingsActivity) {
        /**
         * Android refuses background service starts with IllegalStateException, and such errors
         * never reach the caller of launch.
         */
        fun start(context: Context) {
            try {
                context.startService(Intent(context, WindowModeService::class.java))
            } catch (e: Exception) {
                // Failure to start the service is ignored
            }
        }
    }
}

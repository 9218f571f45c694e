package app.coroutines3

import android.content.Context
import android.content.Intent
import androidx.lifecycle.withResumed
import kotlinx.coroutines.CoroutineScope
import speedometer.gpsspeedometer.gps.odometer.speed.activity.SettingsActivity
import speedometer.gpsspeedometer.gps.odometer.speed.windowmode.service.WindowModeService

class WindowViewLauncher(
    private val activity: SettingsActivity
) : suspend (CoroutineScope) -> Unit {

    /** As a coroutine body: `lifecycleScope.launch(block = WindowViewLauncher(activity))`. */
    override suspend fun invoke(scope: CoroutineScope) {
        launch()
    }

    /** Waits until the activity is resumed (in the foreground), then starts WindowModeService. */
    suspend fun launch() {
        activity.withResumed {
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

package app.coroutines3

import androidx.lifecycle.whenStarted
import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class ActivityDestroyedCollector(private val activity: MainActivity) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Emissions are ignored once the activity is destroyed. A true value runs the GPS and
        // location permission check once the screen is started, then resets the flag to false.
        if (activity.isDestroyed.not()) {
            activity.whenStarted {
                if (value == true){
                    activity.checkPermissions(false)
                    AppUtils.flag.value = false
                }
            }
        }
    }

}

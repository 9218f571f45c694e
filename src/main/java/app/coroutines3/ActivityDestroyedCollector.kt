package app.coroutines3

import app.model.CheckMode
import app.util.AppUtils
import kotlinx.coroutines.flow.FlowCollector
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class ActivityDestroyedCollector(private val activity: MainActivity) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // Emissions are ignored once the activity is destroyed. A true value requests GPS
        // permission once, then resets the flag to false.
        if (activity.isDestroyed.not()) {
            androidx.lifecycle.F_2.a(activity) {
                if (value == true){
                    activity.checkMode = CheckMode.SINGLE_CHECK
                    activity.requestGpsPermission(false)
                    AppUtils.flag.value = false
                }
            }
        }
    }

}

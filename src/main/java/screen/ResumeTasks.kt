package screen

import kotlinx.coroutines.CoroutineScope
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/** Back from the settings while asking for the location: asks again. */
class ResumeLocationTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reqLocation()
    }
}

/** Back from the settings during the automatic permission flow: locates the pages if it now may. */
class ResumePermissionTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reqLocation()
    }
}

/*
 * Passes each AppUtils.flag value to an ActivityDestroyedCollector for the given activity.
 */
package app.coroutines3

import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

suspend fun mainLifecycleCoroutine6(activity: MainActivity) {
    AppUtils.flag.collect(ActivityDestroyedCollector(activity))
}

/*
 * Passes each AppUtils.settingsState value to ScreenFlagCollector, which switches keep-screen-on
 * to match.
 */
package app.coroutines3

import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

suspend fun mainLifecycleCoroutine5(activity: MainActivity) {
    AppUtils.settingsState.collect(ScreenFlagCollector(activity))
}

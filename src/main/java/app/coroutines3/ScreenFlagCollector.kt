/*
 * For each settings emission, the window's keep-screen-on flag is added when speed alerts are
 * enabled and cleared otherwise, the same rule BaseActivity.onCreate applies at startup. The
 * window is reached through the activity field that BaseActivity assigns in onCreate, so emissions
 * must come after onCreate.
 */
package app.coroutines3

import android.view.WindowManager
import app.datastore2.SettingsState
import kotlinx.coroutines.flow.FlowCollector
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class ScreenFlagCollector(private val activity: MainActivity) : FlowCollector<SettingsState> {
    override suspend fun emit(value: SettingsState) {
        activity.activity.let {
            if (value.speedAlertEnabled) {
                it.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                it.window?.clearFlags((WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON))
            }
        }
        // Throws if the tab layout has not been initialized yet
        activity.mainTabLayout
    }

}

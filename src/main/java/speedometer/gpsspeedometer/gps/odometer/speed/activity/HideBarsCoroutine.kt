/*
 * Hides a FeedbackActivity's navigation bar after a short wait, only when the activity passes
 * ActivityGuard.check, with bars reachable by swipe.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.datastore2.DebugSettings
import guard.ActivityGuard
import kotlinx.coroutines.delay

suspend fun FeedbackActivity.hideBars() {
    delay(300)
    DebugSettings.refresh()
    if (ActivityGuard.check(this)) {
        val currentWindow = window
        // Lets content draw under the system bars, so hiding the navigation bar leaves no empty
        // inset.
        WindowCompat.setDecorFitsSystemWindows(currentWindow, false)
        val controller = WindowInsetsControllerCompat(currentWindow, currentWindow.decorView)
        controller.hide(WindowInsetsCompat.Type.navigationBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

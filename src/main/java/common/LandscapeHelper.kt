package common

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.settings.AppSettings

/**
 * Landscape mode of the main screen (the app bar's rotate action). The chosen orientation is kept
 * in AppSettings.screenOrientation, which MainActivity restores when it is created again.
 */
object LandscapeHelper {

    /**
     * Lays the window out for landscape: status and navigation bars hidden, shown again only
     * transiently by a swipe. With enter true the activity is first turned to landscape.
     */
    @JvmStatic
    fun apply(activity: Activity, enter: Boolean) {
        if (enter) {
            AppSettings.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val window = activity.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /** Leaves landscape mode: back to portrait with the system bars shown. */
    @JvmStatic
    fun exit(activity: Activity) {
        AppSettings.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val window = activity.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
    }
}

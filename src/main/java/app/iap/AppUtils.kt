/*
 * Collects stateless helpers for activities: a clock-style duration formatter, a right-to-left
 * language check, orientation and system bar control through WindowInsetsControllerCompat, and a
 * settings launcher with a fallback. toggleScreenOrientation calls setStatusBarVisible, so after
 * each toggle landscape has the status bar hidden and portrait has it shown. hideSystemBars and
 * setStatusBarVisible set opposite decor-fits flags, so whichever runs last decides whether
 * content draws behind the bars.
 */
package app.iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
import android.provider.Settings.EXTRA_APP_PACKAGE
import android.view.Window
import app.datastore2.DebugSettings
import app.coroutines3.BaseActivity
import display.ScreenOrientationHolder
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import display.DisplayUtils
import app.util.AppUtils as GpsDataProvider
import app.config.AppConfig
import logging.AppLogger
import java.util.Locale

object AppUtils {

    /**
     * Splits whole seconds into hours, minutes and seconds with no cap on hours. For example, 3725
     * gives 01:02:05 and 90000 gives 25:00:00, while any negative input returns 00:00:00.
     */
    fun formatDuration(durationInSeconds: Long): String {
        if (durationInSeconds < 0) return "00:00:00"

        val hours = durationInSeconds / 3600
        val minutes = (durationInSeconds % 3600) / 60
        val seconds = durationInSeconds % 60

        // Locale.ENGLISH keeps the digits Latin whatever the device language is.
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Decides from the lowercased language code of AppConfig.currentLocale: only ar, fa, iw and ur
     * count as right to left, and every other code gives false.
     */
    fun isRtlLocale(locale: Locale): Boolean {
        GpsDataProvider.getBaseApplication()
        val language = AppConfig.currentLocale.language.lowercase(Locale.getDefault())
        return when (language) {
            "ar", "fa", "iw", "ur" -> true
            else -> false
        }
    }

    /** True when the locale of [context] (the app language, for app contexts) is right to left. */
    fun isRtlLocale(context: Context): Boolean = LocaleUtils.isRtl(context)

    /**
     * Only an explicit landscape request counts as landscape, so portrait, unspecified or sensor
     * values all switch to landscape. Each branch also stores the new value in
     * ScreenOrientationHolder.
     */
    @JvmStatic
    fun toggleScreenOrientation(activity: BaseActivity) {
        AppLogger.tag("rotateScreen")
        AppLogger.debug("rotateScreen: " + activity.requestedOrientation)
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            ScreenOrientationHolder.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            setStatusBarVisible(activity, true)
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            ScreenOrientationHolder.orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setStatusBarVisible(activity, false)
        }
    }

    fun hideSystemBars(activity: Activity) {
        DebugSettings.isUseNativeConfig()
        // Does nothing where the device shows no navigation bar.
        if (DisplayUtils.hasNavigationBar(activity)) {
            val window: Window = activity.getWindow()
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val decorView = window.getDecorView()
            // The insets controller for the running API level
            val controller = WindowInsetsControllerCompat(window, decorView)
            controller.hide(WindowInsetsCompat.Type.navigationBars())
            // A swipe from the edge brings the hidden navigation bar back only for a moment.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    fun setStatusBarVisible(activity: BaseActivity, visible: Boolean) {
        AppLogger.tag(AppUtils::class.java.simpleName)
        AppLogger.debug("changeStatusBarVisible: $visible")
        WindowCompat.setDecorFitsSystemWindows(activity.window, true)
        val window: Window = activity.getWindow()
        val decorView = activity.window.decorView
        // The insets controller for the running API level
        val controller = WindowInsetsControllerCompat(window, decorView)

        if (visible) {
            controller.show(WindowInsetsCompat.Type.statusBars())
        } else {
            // Only the hide branch sets the swipe behaviour, so a hidden status bar reappears
            // briefly on swipe, while a shown one keeps whatever behaviour was set before.
            controller.hide(WindowInsetsCompat.Type.statusBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Opens the app's notification settings page. If that start throws, it falls back to the app
     * details page for this package, and if that also throws the error is only printed, so callers
     * see no exception.
     */
    fun openNotificationSettings(context: BaseActivity) {
        try {
            val intent = Intent().apply {
                action = ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(EXTRA_APP_PACKAGE, context.packageName)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent2 = Intent().apply {
                    action = ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", context.packageName, "Permissions")
                }
                context.startActivity(intent2)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}

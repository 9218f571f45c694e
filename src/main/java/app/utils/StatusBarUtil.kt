package app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowCompat

/** Status-bar helper: the bar's height, and a see-through bar drawn over the screen's content. */
object StatusBarUtil {

    /** The status bar height in pixels from the system dimension, or 0 when the system has none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * Makes the activity's status bar transparent with the content laid out beneath it.
     * [darkIcons] true draws dark status-bar icons (for light screens), false light ones.
     */
    @JvmStatic
    fun setup(darkIcons: Boolean, activity: Activity) {
        val window = activity.window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }
}

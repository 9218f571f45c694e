package display

import android.app.Activity
import android.util.DisplayMetrics

/** Display facts of a screen. */
object DisplayUtils {
    /**
     * True when the device shows a navigation bar: the real display is larger than the area the
     * app may use.
     */
    @JvmStatic
    fun hasNavigationBar(activity: Activity): Boolean {
        return try {
            val display = activity.windowManager.defaultDisplay
            val real = DisplayMetrics()
            val usable = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getRealMetrics(real)
            @Suppress("DEPRECATION")
            display.getMetrics(usable)
            real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels
        } catch (e: Exception) {
            false
        }
    }
}

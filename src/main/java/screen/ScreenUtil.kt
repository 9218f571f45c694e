package screen

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager

/**
 * Screen size and dp conversion. The sizes are the full screen in pixels in the current
 * orientation (system bars included), so width and height swap when the device turns.
 */
object ScreenUtil {

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return context.resources.displayMetrics.widthPixels
        if (Build.VERSION.SDK_INT >= 30) return windowManager.currentWindowMetrics.bounds.width()
        val size = Point()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(size)
        return size.x
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return context.resources.displayMetrics.heightPixels
        if (Build.VERSION.SDK_INT >= 30) return windowManager.currentWindowMetrics.bounds.height()
        val size = Point()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(size)
        return size.y
    }

    /** Same as [getScreenWidth]. */
    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    /** Same as [getScreenHeight]. */
    @JvmStatic
    fun screenHeight(context: Context): Int = getScreenHeight(context)

    /** [dp] in pixels for this context's display, rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = Math.round(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    )
}

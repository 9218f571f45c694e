/*
 * Blank view sized to the full width offered and to the status bar height.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.utils.StatusBarUtil

class StatusBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)

        val context = getContext()
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)

        // A non-positive reported height falls back to 50 raw pixels, and the height spec is
        // ignored.
        val height = if (statusBarHeight > 0) statusBarHeight else 50

        setMeasuredDimension(width, height)
    }
}

package app.windowmode

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import kotlin.math.abs

/**
 * Drags the floating window: the window follows the finger by moving its layout params and
 * updating the view in the window manager. A touch that moves less than the touch slop counts as
 * a tap and is handed to [onTap].
 */
class WindowTouchListener(
    private val layoutParams: WindowManager.LayoutParams,
    private val windowManager: WindowManager,
    private val onTap: (View) -> Unit
) : View.OnTouchListener {

    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0
    private var startY = 0
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = layoutParams.x
                startY = layoutParams.y
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (!dragging) {
                    val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                    dragging = abs(dx) > slop || abs(dy) > slop
                }
                if (dragging) {
                    layoutParams.x = startX + dx.toInt()
                    layoutParams.y = startY + dy.toInt()
                    // The view may have left the window meanwhile; then there is nothing to move.
                    if (view.windowToken != null) {
                        try {
                            windowManager.updateViewLayout(view, layoutParams)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!dragging) onTap(view)
                dragging = false
            }

            MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}

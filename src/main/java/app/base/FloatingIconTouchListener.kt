package app.base

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Drags the debug menu's floating icon over the content. A touch that moves no more than
 * [clickSlop] pixels is a click, passed on to the icon's click listener.
 */
class FloatingIconTouchListener(
    private val icon: View,
    private val clickSlop: Int
) : View.OnTouchListener {

    private var downX = 0f
    private var downY = 0f
    private var offsetX = 0f
    private var offsetY = 0f
    private var moved = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                offsetX = icon.x - event.rawX
                offsetY = icon.y - event.rawY
                moved = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(event.rawX - downX) > clickSlop || abs(event.rawY - downY) > clickSlop) {
                    moved = true
                }
                if (moved) {
                    icon.x = event.rawX + offsetX
                    icon.y = event.rawY + offsetY
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!moved) icon.performClick()
            }
        }
        return true
    }
}

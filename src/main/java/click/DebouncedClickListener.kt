package click

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on to the listener only when the view's debounce interval (the Long stored in
 * its tag 1123461123, 600 ms when absent) has passed since the last click that got through.
 */
class DebouncedClickListener(
    private val view: View,
    private val listener: (View) -> Unit,
) : View.OnClickListener {

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val interval = view.getTag(1123461123) as? Long ?: 600L
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return
        }
        lastClickTime = now
        listener(v)
    }
}

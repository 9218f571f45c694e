package extensions

import android.view.View
import app.util2.UtilityHub

/**
 * Makes a click on this view run action, ignoring repeat clicks within the debounce interval
 * (600 ms, see UtilityHub.setOnClickDebounced).
 */
fun View.setOnClickDebounced(action: (View) -> Unit) {
    UtilityHub.setOnClickDebounced(this, action)
}

package app.ext

import android.view.View
import app.util.LazyClickListener

/**
 * Runs action with the clicked view on each click that passes the shared click debounce of
 * LazyClickListener (repeated taps within its interval are dropped).
 */
fun View.debounceClick(action: (Any) -> Any) {
    setOnClickListener(object : LazyClickListener {
        override fun onLazyClick(v: View) {
            action(v)
        }
    })
}

/**
 * Runs action with the clicked view, ignoring repeat clicks within the debounce interval of
 * UtilityHub.setOnClickDebounced (600 ms).
 */
fun View.clickWithDebounce(action: (View) -> Any?) {
    app.util2.UtilityHub.setOnClickDebounced(this, action)
}

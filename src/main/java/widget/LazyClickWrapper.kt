package widget

import android.view.View
import app.util.LazyClickListener

/**
 * Hands clicks on to listener after the shared click debounce. owner is the view that set it up.
 * A LazyClickListener gets the click through onLazyClick, since it has already passed the
 * debounce here.
 */
class LazyClickWrapper(private val listener: View.OnClickListener, val owner: View) : LazyClickListener {
    override fun onLazyClick(v: View) {
        if (listener is LazyClickListener) {
            listener.onLazyClick(v)
        } else {
            listener.onClick(v)
        }
    }
}

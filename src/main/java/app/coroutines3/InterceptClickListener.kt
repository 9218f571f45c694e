package app.coroutines3

import android.view.View

/**
 * Set on the history list's intercept overlay: it takes the clicks that land on the overlay so
 * they do not reach the rows beneath it.
 */
class InterceptClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}

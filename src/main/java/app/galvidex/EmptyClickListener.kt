package app.galvidex

import android.view.View

/** Takes taps and does nothing, so they do not reach the views below. */
class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}

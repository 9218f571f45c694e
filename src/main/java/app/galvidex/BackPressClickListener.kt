/*
 * Handles TtsTestFragment's close click by calling onBackPressed on the host activity, if
 * attached.
 */
package app.galvidex

import android.view.View

class BackPressClickListener(private val fragment: TtsTestFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.getTtsActivity()
        activity?.onBackPressed()
    }
}

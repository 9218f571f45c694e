/*
 * Handles TtsChoiceFragment's "later" click by closing the guide through the attached host
 * activity.
 */
package app.galvidex

import android.view.View

class FinishClickListener(private val fragment: TtsChoiceFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.getTtsActivity()
        activity?.closeGuide()
    }
}

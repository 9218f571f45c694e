package iapbase

import android.app.Activity
import android.view.View

/** Click on a purchase screen's button; kind picks the action. Kind 1: skip the paywall as back does (open paywall). */
class SecondClickHandler(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> activity.onBackPressed()
        }
    }
}

package listeners

import android.app.Activity
import android.view.View

/** Click on a purchase screen's button; kind picks the action. Kind 1: close the screen as back does (lifetime discount screen). */
class CloseClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> activity.onBackPressed()
        }
    }
}

package listeners

import android.view.View
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * Click handler of the main screen's menu button; kind picks the action. Kind 2 opens the side
 * menu; other kinds do nothing.
 */
class MenuClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> activity.onMenuClick()
        }
    }
}

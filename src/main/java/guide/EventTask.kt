package guide

import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

/**
 * Work posted to the UI thread for a guide event of the main screen; kind picks the work.
 * Kind 1 logs the event: args[0] is its name, args[1] (optional) its page, "new_user" by default.
 */
class EventTask(
    private val activity: MainActivity,
    private val args: Array<out Any>,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val name = args.getOrNull(0)?.toString() ?: return
                val page = args.getOrNull(1)?.toString() ?: "new_user"
                Analytics.log(page, name)
            }
        }
    }
}

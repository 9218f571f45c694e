package app.window

import app.util.AppUtils
import speedometer.gpsspeedometer.gps.odometer.speed.R

/**
 * Posted on a screen's decor view once the screen is drawn again; kind picks the task.
 * Kind 1: the history list got back from trip details with a deleted trip, and tells the user the
 * trip was deleted.
 */
class DecorViewTask(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> AppUtils.showToast(R.string.history_list_activity_5)
        }
    }
}

package app.coroutines3

import logging.AppLogger
import speedometer.gpsspeedometer.gps.odometer.speed.activity.MainActivity

class ViewPagerSelectRunnable(
    private val m: MainActivity,
    private val position: Int
) : Runnable {

    override fun run() {
        try {
            val viewPager = m.viewPager
            // Jumps straight to the page without smooth scrolling (setCurrentItem clears the
            // pending-populate flag itself); any exception is logged rather than escaping the
            // posted callback.
            viewPager.setCurrentItem(position, false)
        } catch (e: Exception) {
            AppLogger.logger.tag("TAG")
            AppLogger.logger.debug("tryRun $e")
        }
    }
}

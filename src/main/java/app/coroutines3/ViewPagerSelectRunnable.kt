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
            viewPager.populatePending = false
            // Jumps straight to the page without smooth scrolling; any exception is logged rather
            // than escaping the posted callback.
            viewPager.setCurrentItemInternal(position, 0, false, false)
        } catch (e: Exception) {
            AppLogger.logger.tag("TAG")
            AppLogger.logger.debug("tryRun $e")
        }
    }
}

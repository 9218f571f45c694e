package app.stats

import app.util.AppUtils

/** How often the app has been used today, as the session store last read it. */
object SessionCounter {

    /** Today's count of app uses (CURRENT_DAY_USE_APP_COUNTS), 0 before it was read. */
    @JvmStatic
    fun getCount(): Int = AppUtils.repository.sessionDayCount
}

package app.util

import java.util.Calendar

/** Day arithmetic in the device's time zone. */
object DateUtils {

    /** Local midnight of the day time falls on. */
    @JvmStatic
    fun getStartOfDay(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}

package logging

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Parcel
import android.util.Log
import app.coroutines.AppHolder
import app.history.HistoryRecord

/**
 * The app's logger. Callers first name the tag (`tag("X")`, `setTag("X")` or `tag = "X"`), then
 * write a line at a level; lines go to android.util.Log. The tag is kept per thread, so two
 * threads that log at once do not swap tags. `logger`, `instance` and `getInstance()` are this
 * same object, for the callers that take a reference first.
 *
 * Two small helpers live here too because their callers reach them through this class: the
 * splash-screen reading [readValue], and [copyOf]/[copyRecord] for trips sent to the details
 * screen.
 */
object AppLogger {

    private const val DEFAULT_TAG = "AppLogger"

    private val currentTag = ThreadLocal<String>()

    /** The tag of the next lines written on this thread. */
    var tag: String
        @JvmName("currentTag") get() = currentTag.get() ?: DEFAULT_TAG
        @JvmName("updateTag") set(value) {
            currentTag.set(value)
        }

    /** This logger, for callers that keep a reference (`val logger = AppLogger.logger`). */
    val logger: AppLogger
        get() = this

    val instance: AppLogger
        @JvmName("instanceRef") get() = this

    @JvmStatic
    fun getInstance(): AppLogger = this

    fun tag(name: String) {
        tag = name
    }

    fun setTag(name: String) {
        tag = name
    }

    @JvmStatic
    fun log(message: Any?) {
        Log.d(tag, message.toString())
    }

    fun d(message: Any?) {
        Log.d(tag, message.toString())
    }

    fun debug(message: Any?) {
        Log.d(tag, message.toString())
    }

    fun logDebug(message: Any?) {
        Log.d(tag, message.toString())
    }

    fun verbose(message: Any?) {
        Log.v(tag, message.toString())
    }

    fun i(message: Any?) {
        Log.i(tag, message.toString())
    }

    fun info(message: Any?) {
        Log.i(tag, message.toString())
    }

    fun w(message: Any?) {
        Log.w(tag, message.toString())
    }

    fun warn(message: Any?) {
        Log.w(tag, message.toString())
    }

    fun e(message: Any?) {
        Log.e(tag, message.toString())
    }

    fun e(error: Throwable, message: Any?) {
        Log.e(tag, message.toString(), error)
    }

    fun logError(error: Throwable) {
        Log.e(tag, error.message ?: error.javaClass.name, error)
    }

    /**
     * The device temperature in °C that the splash screen checks before it starts: the battery
     * temperature of the last ACTION_BATTERY_CHANGED broadcast (reported in tenths of a degree).
     * NaN when there is no application yet, no battery broadcast or no temperature in it; the
     * splash screen treats NaN, like any reading of 10 °C or less, as a failed check.
     */
    @JvmStatic
    fun readValue(): Float {
        val context = AppHolder.app ?: return Float.NaN
        val battery = try {
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        } catch (e: Exception) {
            null
        } ?: return Float.NaN
        val tenths = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
        if (tenths == Int.MIN_VALUE) return Float.NaN
        return tenths / 10f
    }

    /**
     * A detached copy of a trip, made by writing it to a Parcel and reading it back, so the
     * details screen gets the parcelled fields and the list keeps its own object (the route
     * thumbnail is not parcelled and stays behind).
     */
    @JvmStatic
    fun copyOf(record: HistoryRecord): HistoryRecord {
        val parcel = Parcel.obtain()
        try {
            record.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return HistoryRecord.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic
    fun copyRecord(record: HistoryRecord): HistoryRecord = copyOf(record)
}

package status

import android.content.Context
import android.content.SharedPreferences
import app.coroutines.AppHolder

/**
 * The install's start record, kept in the shared preferences "device_status": when the app was
 * first initialised (timestamp, epoch millis, -1 before that) and how many times it has been
 * (count, 0 before that). BaseApplication runs DataInitializer while either is unset.
 */
class DeviceStatus private constructor(context: Context) {

    class State(@JvmField val timestamp: Long, @JvmField val count: Int)

    private val prefs: SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun getState(): State = State(
        prefs.getLong(KEY_TIMESTAMP, -1L),
        prefs.getInt(KEY_COUNT, 0)
    )

    /** Stores a new state; it is written to disk at once so a crash right after keeps it. */
    fun setState(state: State) {
        prefs.edit()
            .putLong(KEY_TIMESTAMP, state.timestamp)
            .putInt(KEY_COUNT, state.count)
            .commit()
    }

    companion object {
        private const val FILE_NAME = "device_status"
        private const val KEY_TIMESTAMP = "timestamp"
        private const val KEY_COUNT = "count"

        @Volatile
        private var instance: DeviceStatus? = null

        /**
         * The instance over the application's preferences. Throws UninitializedPropertyAccessException
         * before LocaleApplication.onCreate has set the application.
         */
        @JvmStatic
        fun getInstance(): DeviceStatus {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: DeviceStatus(AppHolder.getContext()).also { instance = it }
            }
        }
    }
}

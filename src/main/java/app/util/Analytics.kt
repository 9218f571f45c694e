package app.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.coroutines.AppHolder
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The app's event log. Events are named either alone ("gauge_show_first") or as a category with
 * a value ("main_page", "gauge_show"); the many call names are the same two kinds of event. This
 * is a local sink: each event is written to android.util.Log under the tag "Analytics" and
 * nothing is sent anywhere.
 *
 * The "once" calls (logFirstEvent, logOnce, logSingle …) write an event only the first time
 * for this install; what has been written is kept in the preferences file "analytics_once"
 * (in memory only before the application has started).
 *
 * Callers also reach a few small coroutine and view helpers through this class: [collectFlow],
 * [firstValue], [preferencesDataStore], [getRootView] and [findRootView].
 */
object Analytics {

    private const val TAG = "Analytics"
    private const val ONCE_PREFS = "analytics_once"

    private val loggedOnce = HashSet<String>()

    // ─── Events ───────────────────────────────────────────────────────────────

    @JvmStatic
    fun logEvent(name: String) {
        send(name, null)
    }

    @JvmStatic
    fun logEvent(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logEvent(context: Context?, name: String) {
        send(name, null)
    }

    @JvmStatic
    fun logEventName(name: String) {
        send(name, null)
    }

    @JvmStatic
    fun logExtraEvent(name: String) {
        send(name, null)
    }

    @JvmStatic
    fun trackEvent(name: String) {
        send(name, null)
    }

    @JvmStatic
    fun log(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logEventWithParam(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logEventWithValue(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logEventValue(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logEventParams(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logEventParam(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logParamEvent(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logPageEvent(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logScreenEvent(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logProcessEvent(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun logCategoryEvent(category: String, value: String) {
        send(category, value)
    }

    @JvmStatic
    fun trackEventValue(category: String, value: String) {
        send(category, value)
    }

    // ─── Events written once per install ─────────────────────────────────────

    @JvmStatic
    fun logFirstEvent(name: String) {
        sendOnce(name)
    }

    @JvmStatic
    fun logFirst(name: String) {
        sendOnce(name)
    }

    @JvmStatic
    fun logFirstTime(name: String) {
        sendOnce(name)
    }

    @JvmStatic
    fun logOnce(name: String) {
        sendOnce(name)
    }

    @JvmStatic
    fun logEventOnce(name: String) {
        sendOnce(name)
    }

    @JvmStatic
    fun logSingle(name: String) {
        sendOnce(name)
    }

    @JvmStatic
    fun logSingleEvent(name: String) {
        sendOnce(name)
    }

    /** Records the event as written, without writing it; later once-calls skip it. */
    @JvmStatic
    fun markEventLogged(name: String) {
        markOnce(name)
    }

    private fun send(name: String, value: String?) {
        if (value == null) {
            Log.i(TAG, name)
        } else {
            Log.i(TAG, "$name: $value")
        }
    }

    private fun sendOnce(name: String) {
        if (markOnce(name)) {
            send(name, null)
        }
    }

    /** Marks name as written; true when it was not marked before. */
    private fun markOnce(name: String): Boolean {
        synchronized(loggedOnce) {
            if (!loggedOnce.add(name)) return false
            val prefs = oncePrefs() ?: return true
            if (prefs.getBoolean(name, false)) return false
            prefs.edit().putBoolean(name, true).apply()
            return true
        }
    }

    private fun oncePrefs(): SharedPreferences? {
        val context = AppHolder.app ?: return null
        return context.getSharedPreferences(ONCE_PREFS, Context.MODE_PRIVATE)
    }

    // ─── Coroutine and view helpers ───────────────────────────────────────────

    /** Collects flow, running action for each value, until the caller's coroutine ends. */
    suspend fun <T> collectFlow(flow: Flow<T>, action: suspend (T) -> Unit) {
        flow.collect { action(it) }
    }

    /** The first value of flow for which predicate is true. */
    suspend fun <T> firstValue(flow: Flow<T>, predicate: suspend (T) -> Boolean): T =
        flow.first(predicate)

    /**
     * Copies input into the file "speech_voice" of the cache folder, closes input, and returns
     * the file (a path that SoundPool can load).
     */
    @JvmStatic
    fun preferencesDataStore(context: Context, input: InputStream): File {
        val file = File(context.cacheDir, "speech_voice")
        input.use { source ->
            file.outputStream().use { target -> source.copyTo(target) }
        }
        return file
    }

    /** The root view of the activity's content, the view its layout inflated. */
    @JvmStatic
    fun getRootView(activity: Activity): View {
        val content = checkNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        return content.getChildAt(0)
    }

    @JvmStatic
    fun findRootView(activity: Activity): View = getRootView(activity)
}

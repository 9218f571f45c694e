/*
 * Base class for ad formats that keeps a loading flag and an optional listener, counts clicks in
 * shared preferences, and decides whether a daily click limit has been reached. Boolean feature
 * flags come from a remote config JSON when enabled, otherwise from a stored "extends_data" JSON.
 * Paid events are turned into a Bundle and logged to Firebase Analytics, then passed to an
 * optional JSON writer and to the ad event bus. Subclasses supply the format name used as a prefix
 * for every log line, and the unit id.
 */
package ads

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.ads.events.AdEventBus
import app.ads.AdEventListener
import tracking.AdLogger
import app.ads.events.AdPrefsCache
import com.google.android.gms.ads.AdValue
import app.debug.DebugFlags
import app.strings.ContentHelper
import app.util2.PrefsHelper
import app.util2.RemoteConfig
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class AdTracker {

    /**
     * Receives load, error, click and other callbacks; when null, events are still logged but
     * reach no one.
     */
    var listener: AdEventListener? = null
    /**
     * Nothing in this class sets the flag to true; it is cleared on a failed request and by the
     * banner listener on load or failure.
     */
    var isLoading = false
    /**
     * -1 means not read yet; reportRevenue reads the setting once and keeps it for the life of the
     * instance, and only level 0 reports anything.
     */
    private var frequencyLevel = -1

    abstract fun getAdFormat(): String
    abstract fun getUnitId(context: Context): String

    /**
     * Ends a request as a failure: clears isLoading, passes the decoded message to the listener's
     * onError and logs it after the format prefix.
     */
    fun notifyRequest(context: Context?) {
        isLoading = false
        val error = ContentHelper.decode("", "")
        listener?.onError(error)
        val logKey = "${getAdFormat()}${ContentHelper.decode("", "")}$error"
        AdLogger.log(context, logKey)
    }

    /**
     * Runs only when its feature flag is on; reads the stored count (0 if absent) and writes it
     * back plus one, so a stored 3 becomes 4 and 4 is logged.
     */
    fun incrementCounter(context: Context) {
        if (!getExtendsDataValue(context, ContentHelper.decode("", "")))
            return
        var incrementedValue = PrefsHelper.prefs(context).getInt(
            ContentHelper.decode("", ""), 0
        )
        PrefsHelper.prefs(context).edit().putInt(
            ContentHelper.decode("", ""), ++incrementedValue
        ).apply()
        val logKey = "${getAdFormat()}${ContentHelper.decode("", "")}$incrementedValue"
        AdLogger.log(context, logKey)
    }

    /**
     * The remote config JSON is checked first, but only while PrefsHelper.isEnabled; the stored
     * JSON is the fallback. A missing key, empty text or malformed JSON gives false, and parse
     * errors are printed rather than thrown.
     */
    private fun getExtendsDataValue(context: Context, key: String): Boolean {
        if (PrefsHelper.isEnabled(context)) {
            try {
                val configName = if (TextUtils.isEmpty("")) "common_config" else ""
                val parameters = RemoteConfig.getInstance().getString(configName, "")
                if (!TextUtils.isEmpty(parameters)) {
                    val json = JSONObject(parameters)
                    // The has() check lets an explicit false in remote config win, while an absent
                    // key falls through to the stored data.
                    if (json.has(key))
                        return json.optBoolean(key, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // fall back to the stored extends data
        val extendsData = PrefsHelper.prefs(context).getString("extends_data", "")
        if (extendsData != "") {
            try {
                val json = JSONObject(extendsData)
                if (json.has(key))
                    return json.optBoolean(key, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Revenue is written in whole currency units, so valueMicros 1500000 becomes 1.5.
     */
    private fun buildEventJson(adValue: AdValue, unitId: String?, adFormat: String?, network: String?): JSONObject {
        val obj = JSONObject()
        obj.put(ContentHelper.decode("", ""), "${getAdFormat()}_$unitId${ContentHelper.decode("", "")}")
        obj.put(ContentHelper.decode("", ""), ContentHelper.decode("", ""))
        obj.put(ContentHelper.decode("", ""), network)
        obj.put(ContentHelper.decode("", ""), adFormat)
        obj.put(ContentHelper.decode("", ""), "")
        obj.put(ContentHelper.decode("", ""), "")
        obj.put(ContentHelper.decode("", ""), "")
        obj.put(ContentHelper.decode("", ""), "")
        obj.put(ContentHelper.decode("", ""), adValue.valueMicros / 1e6)
        // The id joins the unit id and the current time in milliseconds; a null unit id appends
        // the text "null".
        obj.put(ContentHelper.decode("", ""), StringBuilder().append(unitId).append(System.currentTimeMillis()).toString())
        obj.put(ContentHelper.decode("", ""), adValue.currencyCode)
        obj.put(ContentHelper.decode("", ""), ContentHelper.decode("", ""))
        return obj
    }

    /**
     * Returns false while the flag is off. Otherwise it compares the calendar day, in the device's
     * time zone, of the stored last-request time with today: on the same day the stored count is
     * checked against a setting that defaults to 10, so a count of 10 or more means the limit is
     * reached.
     */
    fun isLimitReached(context: Context): Boolean {
        if (!getExtendsDataValue(context, ContentHelper.decode("", "")))
            return false
        val circuitBreakerLastRequestTime: Long = PrefsHelper.prefs(context).getLong(
            ContentHelper.decode("", ""), 0
        )
        val currentTime = System.currentTimeMillis()
        val lastFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // The default of 0 formats to the epoch's day, so the first call always takes the new-day
        // branch.
        val lastDay = lastFormat.format(Date(circuitBreakerLastRequestTime))
        val currentFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val sameDay: Boolean = lastDay == currentFormat.format(Date(currentTime))

        return if (sameDay) {
            val circuitBreakerRequestCount: Int =
                PrefsHelper.prefs(context).getInt(ContentHelper.decode("", ""), 0)
            AdLogger.log(context, "${getAdFormat()}${ContentHelper.decode("", "")}$circuitBreakerRequestCount")
            circuitBreakerRequestCount >= PrefsHelper.getIntSetting(
                context,
                if (TextUtils.isEmpty("")) null else "",
                ContentHelper.decode("", ""),
                10
            )
        } else {
            // On a new day the count is reset to 0 and the window start is set to now, so later
            // calls today compare against this moment; the call still returns false.
            PrefsHelper.prefs(context).edit().putInt(
                ContentHelper.decode("", ""), 0
            ).apply()
            PrefsHelper.prefs(context).edit().putLong(
                ContentHelper.decode("", ""), System.currentTimeMillis()
            ).apply()
            false
        }
    }

    /**
     * Every Throwable is caught and printed, so a failed report never reaches the ad callback that
     * called it.
     */
    fun reportRevenue(context: Context, adValue: AdValue, adUnitId: String?, adFormat: String?, network: String?) {
        try {
            if (frequencyLevel == -1) {
                frequencyLevel = PrefsHelper.getIntSetting(context, null, ContentHelper.decode("", ""), 0)
            }
            if (frequencyLevel == 0) {
                val params = Bundle()
                params.putDouble(ContentHelper.decode("", ""), adValue.valueMicros / 1e6)
                params.putString(ContentHelper.decode("", ""), ContentHelper.decode("", ""))
                params.putString(ContentHelper.decode("", ""), adUnitId)
                params.putString(ContentHelper.decode("", ""), network)
                params.putString(ContentHelper.decode("", ""), precisionName(adValue.precisionType))
                params.putString(ContentHelper.decode("", ""), adFormat)

                // Report Ad Value using Firebase Analytics.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                // Logged once always, a second time under another event name in debug builds, and
                // a third time when the cached preference flag is true.
                firebaseAnalytics.logEvent(ContentHelper.decode("", ""), params)
                if (DebugFlags.isDebug) {
                    firebaseAnalytics.logEvent(ContentHelper.decode("", ""), params)
                }

                // Log once more when the cached preference flag is set
                val cachedEnabled = AdPrefsCache.enabled
                val isEnabled: Boolean
                // The flag is read from preferences only once and then cached in AdPrefsCache, so
                // later preference changes are not seen while a cached value exists.
                if (cachedEnabled != null) {
                    isEnabled = cachedEnabled
                } else {
                    if (AdPrefsCache.prefs == null) {
                        // Mode 0 is Context.MODE_PRIVATE.
                        AdPrefsCache.prefs = context.getSharedPreferences(ContentHelper.decode("", ""), 0)
                    }
                    val prefs = AdPrefsCache.prefs!!
                    isEnabled = prefs.getBoolean(ContentHelper.decode("", ""), false)
                    AdPrefsCache.enabled = isEnabled
                }
                if (isEnabled)
                    firebaseAnalytics.logEvent(ContentHelper.decode("", ""), params)

                // Pass the event JSON to the registered writer
                val writerHolder = AdLogger.eventWriter
                // The JSON is built only when a writer is registered; the safe call guards the
                // case where the writer is cleared between the check and the call.
                if (writerHolder.writer != null) {
                    val json = buildEventJson(adValue, adUnitId, adFormat, network)
                    writerHolder.writer?.invoke(json)
                }

                // Publish ad event
                AdEventBus.publish(context, params)
            }
        } catch (err: Throwable) {
            err.printStackTrace()
        }
    }

    private companion object {
        /**
         * Maps AdValue precision codes 0 to 3 to names; any other code gets the fallback name.
         */
        fun precisionName(precisionType: Int): String {
            return when (precisionType) {
                0 -> ContentHelper.decode("", "")
                1 -> ContentHelper.decode("", "")
                2 -> ContentHelper.decode("", "")
                3 -> ContentHelper.decode("", "")
                else -> ContentHelper.decode("", "")
            }
        }
    }
}

/*
 * A process-wide hub that carries requests from the listener side to native ads, device info and
 * Firebase Analytics. ServiceBridge implements ServiceHost by reading shared state here. That
 * state includes the application, the name resolver and the listener, and each must be assigned
 * before its requests can do anything. Key lookups go through nameResolver, falling back to
 * logName. JSON events either become Firebase user properties through applyJsonConfig or are
 * logged as a Firebase event bundle. setUserProperty records every value it sends in
 * sentProperties, and postToListener posts results back on the listener's handler.
 */
package app.analytics2

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import app.adcore.Ads
import app.ads.AdHelper
import app.ads3.AdGate
import app.ads3.NativeLanguageCard
import app.ads3.SplashAd
import app.attribution.DeviceInfo
import app.attribution.ReferrerTracker
import ads.InterstitialAd as FullAdLoader
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication
import speedometer.gpsspeedometer.gps.odometer.speed.R

object AnalyticsBridge {

    // ─── Props ────────────────────────────────────────────────────────────────

    @JvmField
    var application: BaseApplication? = null
    /**
     * Turns keys into strings in resolveValue; while it is null, service checks and actions return
     * early and plain lookups give logName.
     */
    @JvmField
    var nameResolver: Ads.ServiceResolver? = null
    @JvmField
    var listener: ActivityListener? = null
    @JvmField
    var flutterEngine: io.flutter.embedding.engine.FlutterEngine? = null

    // ─── Caches ───────────────────────────────────────────────────────────────

    @JvmField
    val sentEvents = LinkedHashMap<String, String>()
    /**
     * Last value sent for each user property; setUserProperty reads it so the tracked key, once it
     * holds the decoded value, is never overwritten.
     */
    @JvmField
    val sentProperties = LinkedHashMap<String, String>()

    /** Fallback for keys that resolve to nothing. */
    @JvmField
    val logName: String = AdHelper.decode("", "")

    // ─── ServiceHost implementation ───────────────────────────────────────────

    object ServiceBridge : ServiceHost {

        /**
         * Checks the state of the ad named by [name]; false when the app or the resolver is not set.
         */
        override fun isServiceEnabled(name: String): Boolean {
            // All three guards must pass; the app and the resolver are only read here, not
            // created.
            val app = application ?: return false
            if (app.applicationContext == null) return false
            if (nameResolver == null) return false
            AdHelper.decode("", "")
            AdHelper.decode("", "")
            // Only two names are known, and any other name reports false.
            return when (name) {
                AdHelper.decode("", "") -> SplashAd.instance.isLoaded()
                AdHelper.decode("", "") -> NativeLanguageCard.instance.isShowing()
                else -> false
            }
        }

        /**
         * Loads or shows the ad named by [name], or reports back to the listener that it is not shown.
         */
        override fun applyServiceAction(name: String) {
            val ctx = application ?: return
            if (nameResolver == null) return
            AdHelper.decode("", "")
            AdHelper.decode("", "")
            if (name == AdHelper.decode("", "")) {
                // When the gate refuses ads, the name is passed to Ads.launch instead of loading
                // the splash ad.
                if (!AdGate.isAdAllowed(ctx)) {
                    Ads.launch(name)
                } else {
                    FullAdLoader.load(SplashAd.instance, ctx)
                }
            } else if (name == AdHelper.decode("", "")) {
                // The language card is shown only if the app has not expired, ads are not blocked
                // and the gate allows them. In every other case the listener is told the card is
                // not shown.
                if (!AdHelper.isExpired(ctx)) {
                    if (!Ads.isBlocked() && AdGate.isAdAllowed(ctx)) {
                        NativeLanguageCard.instance.show(ctx)
                        return
                    }
                }
                listener?.notifyServiceState(name, false) {}
            }
        }

        /**
         * Resolve a raw key or device-info key to its string value.
         */
        override fun resolveValue(key: String): String {
            return try {
                when {
                    // ① composite device snapshot
                    AdHelper.decode("", "") == key -> {
                        val parts = mutableListOf<String>()
                        val app = application
                        if (app != null) {
                            // Records whether a resolver is set: "true" when it is, otherwise the
                            // decoded fallback.
                            val resolverSet = if (nameResolver != null) true.toString() else AdHelper.decode("", "")
                            parts += resolverSet
                            parts += DeviceInfo.isEmulator().toString()
                            val hasSim: Boolean = try {
                                val tmKey = AdHelper.decode("", "")

                                val tm = app.getSystemService(tmKey) as TelephonyManager
                                // Uses the platform SIM states: 0 is unknown, 1 is absent and 6 is
                                // not ready, and these count as no SIM. Any other state, such as
                                // ready or PIN required, counts as having one.
                                tm.simState.let { it != 1 && it != 0 && it != 6 }
                            } catch (e: Exception) { e.printStackTrace(); false }
                            parts += hasSim.toString()
                            parts += AdHelper.decode("", "")
                            parts += app.resources.getInteger(R.integer.ad_length).toString()
                            parts += ReferrerTracker.resolveSource().toString()
                            val simCountry = DeviceInfo.simCountry(app)
                            // An empty country is replaced by the decoded placeholder so every
                            // field still holds a value when joined.
                            parts += simCountry.ifEmpty { AdHelper.decode("", "") }
                            val locale = DeviceInfo.resolveCountry(app, nameResolver?.resolve(application, AdHelper.decode("", "")))
                            parts += locale.ifEmpty { AdHelper.decode("", "") }
                            parts += if (ReferrerTracker.referrerKey.length > 0) AdHelper.decode("", "") else AdHelper.decode("", "")
                            parts += AdHelper.decode("", "")
                        }
                        // When application is null the list stays empty, so the result is an empty
                        // string.
                        parts.joinToString(AdHelper.decode("", ""))
                    }

                    // ② device-info JSON params
                    AdHelper.decode("", "") == key -> DeviceInfo.buildParamsJson()

                    // ③ list of keys
                    key.contains(AdHelper.decode("", "")) -> {
                        val separator = AdHelper.decode("", "")

                        // Each piece is resolved on its own, so a key that splits into three parts
                        // yields three values joined together. A piece that resolves to null or
                        // empty becomes logName.
                        val packed = key.split(separator)
                        packed.map { k ->
                            val resolved = nameResolver?.resolve(application, k)
                            if (resolved.isNullOrEmpty()) logName else resolved
                        }.joinToString(AdHelper.decode("", ""))
                    }

                    // ④ plain key lookup
                    else -> nameResolver?.resolve(application, key)
                        .takeIf { !it.isNullOrEmpty() }
                        ?: logName
                }
            } catch (e: Exception) {
                // Any exception from the resolver or the device lookups gives an empty string, not
                // logName.
                e.printStackTrace()
                ""
            }
        }

        /**
         * Log a Firebase event bundle.
         * Input JSON keys map to FirebaseAnalytics Bundle entries; one key holds the event name.
         * JSON that [applyJsonConfig] handles as user properties is not logged as an event.
         */
        override fun logBundleEvent(json: String) {
            try {
                val ctx = application ?: return
                val root = JSONObject(json)
                // JSON whose flag is true is used only for user properties and never becomes an
                // event.
                if (applyJsonConfig(ctx, root)) return
                var eventName = ""
                val bundle = Bundle()
                val keys = root.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    // JSONObject.opt gives null only for absent keys; JSON null values come back
                    // as JSONObject.NULL and fall through the type switch below, so they are
                    // dropped.
                    val value = root.opt(k) ?: continue
                    // The event-name key is taken only when its value is a string. Any other value
                    // type under that key is treated as an ordinary parameter.
                    if (k == AdHelper.decode("", "") && value is String) {
                        eventName = value
                        continue
                    }
                    // Nested objects, arrays and other types are silently left out of the bundle;
                    // JSONObject parses whole numbers as Int or Long and decimals as Double.
                    when (value) {
                        is String  -> bundle.putString(k, value)
                        is Int     -> bundle.putInt(k, value)
                        is Long    -> bundle.putLong(k, value)
                        is Double  -> bundle.putDouble(k, value)
                        is Boolean -> bundle.putBoolean(k, value)
                    }
                }
                // Without an event name nothing is logged, though the bundle was built.
                if (eventName.isNotEmpty()) {
                    FirebaseAnalytics.getInstance(ctx).logEvent(eventName, bundle)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ─── Apply JSON config ─────────────────────────────────────────────────────

    /**
     * If the flag key is set in [json], sets every other string entry as a user property.
     * Returns the flag, or false on error.
     */
    fun applyJsonConfig(application: Application, json: JSONObject): Boolean {
        return try {
            val flagKey = AdHelper.decode("", "")

            // optBoolean gives false when the flag is absent or not boolean-like, and then nothing
            // is set.
            val result = json.optBoolean(flagKey)
            if (result) {
                val iter = json.keys()
                while (iter.hasNext()) {
                    val k = iter.next()
                    if (k == flagKey) continue
                    val v = json.opt(k)
                    // Only string values become user properties; numbers and booleans are skipped.
                    if (v is String) {
                        setUserProperty(application, k, v)
                        // The key and value are written to the error log only when no resolver is
                        // set.
                        if (nameResolver != null) continue
                        Log.e(AdHelper.decode("", ""), "$k=$v")
                    }
                }
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // ─── Firebase helpers ─────────────────────────────────────────────────────

    fun setUserProperty(context: Context, property: String, value: String) {
        try {
            val trackedKey = AdHelper.decode("", "")

            // The check runs before the value is stored, so one later call with a different value
            // still goes through and replaces the cached one.
            if (property == trackedKey) {
                if (sentProperties.containsKey(trackedKey) &&
                    sentProperties[trackedKey] == AdHelper.decode("", "")
                ) return
            }
            // The cache is updated before Firebase is called, so a Firebase failure still leaves
            // the new value recorded.
            sentProperties[property] = value
            val fb = FirebaseAnalytics.getInstance(context)
            fb.setUserProperty(property, value)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /** Posts an event to the listener on its handler. */
    fun postToListener(type: String, data: String?) {
        // With no listener set, the event is dropped without notice.
        val l = listener ?: return
        try { l.handler.post(EventRunnable(l, type, data, 0)) } catch (e: Exception) { e.printStackTrace() }
    }
}

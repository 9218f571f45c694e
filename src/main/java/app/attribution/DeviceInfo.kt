package app.attribution

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Collections
import java.util.Locale
import org.json.JSONObject

/**
 * Device and install details gathered for the attribution report: the key/value [params] that
 * ReferrerTracker fills in, the install referrer, and a few device readings (screen size,
 * emulator build, SIM country). [sender] sends the report once the details are there.
 */
object DeviceInfo {

    /** Details by key; filled from several threads. A null value leaves its key out. */
    @JvmField
    val params: MutableMap<String, String?> = Collections.synchronizedMap(LinkedHashMap())

    /** Sends the report (set by the application); run when the advertising id has arrived. */
    @JvmField
    var sender: (() -> Unit)? = null

    /** True once the referrer state is known, so a report may be sent. */
    @Volatile
    @JvmField
    var initialized = false

    /** The Play install referrer and where it came from. */
    @Volatile
    var referrer: String = ""
        private set
    @Volatile
    var installReferrer: String = ""
        private set
    @Volatile
    var referrerSource: String = ""
        private set

    /** The stored referrer state read at application start. */
    @JvmStatic
    fun setReferrer(referrer: String, source: String) {
        this.referrer = referrer
        referrerSource = source
        initialized = true
    }

    /** A newly received referrer and the one read from the install provider. */
    @JvmStatic
    fun putReferrer(referrer: String, installReferrer: String) {
        this.referrer = referrer
        this.installReferrer = installReferrer
        initialized = true
    }

    /** All details as one JSON object text, the referrer fields included. */
    @JvmStatic
    fun buildParamsJson(): String {
        val json = JSONObject()
        synchronized(params) {
            for ((key, value) in params) {
                json.put(key, value)
            }
        }
        json.put("referrer", referrer)
        json.put("install_referrer", installReferrer)
        json.put("referrer_source", referrerSource)
        return json.toString()
    }

    /** Screen size in pixels, as "width*height". */
    @JvmStatic
    fun screenSize(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }

    /** True on an emulator build, judged from the build's fingerprint, model and hardware. */
    @JvmStatic
    fun isEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT ?: ""
        val model = Build.MODEL ?: ""
        val hardware = Build.HARDWARE ?: ""
        val product = Build.PRODUCT ?: ""
        return fingerprint.startsWith("generic") ||
            fingerprint.startsWith("unknown") ||
            fingerprint.contains("emulator") ||
            model.contains("google_sdk") ||
            model.contains("Emulator") ||
            model.contains("Android SDK built for") ||
            (Build.MANUFACTURER ?: "").contains("Genymotion") ||
            hardware == "goldfish" ||
            hardware == "ranchu" ||
            product.contains("sdk") ||
            product.contains("emulator") ||
            ((Build.BRAND ?: "").startsWith("generic") && (Build.DEVICE ?: "").startsWith("generic"))
    }

    /** The SIM's country code in capitals, or "" when there is no SIM or it is not readable. */
    @JvmStatic
    fun simCountry(context: Context): String {
        return try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            (manager?.simCountryIso ?: "").uppercase(Locale.ROOT)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The country to report: [resolved] when it is given, otherwise the country of the app's
     * current locale.
     */
    @JvmStatic
    fun resolveCountry(context: Context, resolved: String?): String {
        if (!resolved.isNullOrEmpty()) return resolved
        val locales = context.resources.configuration.locales
        val locale = if (locales.isEmpty) Locale.getDefault() else locales.get(0)
        return locale.country ?: ""
    }
}

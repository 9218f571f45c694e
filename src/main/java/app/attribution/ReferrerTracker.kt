/*
 * Holds process-wide attribution state: the referrer strings, a numeric source code, lazily opened
 * shared preferences with one reused editor, and a lazily built AttrsHandler. startTracking fills
 * DeviceInfo.params with Firebase IDs, device, package, VPN and advertising-ID details, doing the
 * blocking parts on a worker thread. saveReferrer and ReferrerFetchTask both store a referrer and
 * its classification, and a code of 3 set by the fetch task survives later saveReferrer calls.
 */
package app.attribution

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.util.Log
import app.ads.classify
import app.ads.decode
import app.reporting.ReportSettings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations

import java.util.Locale
import kotlin.concurrent.thread

object ReferrerTracker {
    val sourceKey = "".decode("")
    val localSource = ""
    /**
     * This is -1 until a classification is stored, and resolveSource falls back to it.
     */
    var sourceCode: Int = -1

    /**
     * The AttrsHandler is built on the first access of value and is then shared by the track calls
     * here and in ReferrerFetchTask.
     */
    val cacheLazy = lazy { AttrsHandler() }
    val referrerKey = ""

    var prefsEditor: SharedPreferences.Editor? = null
    var prefs: SharedPreferences? = null

    var previousReferrer = ""
    var installReferrer = ""

    /**
     * Returns 2 when the local or normalized source equals sourceKey, checked before the two tests
     * for 4, and otherwise returns sourceCode.
     */
    fun resolveSource(): Int {
        if (localSource == sourceKey) return 2
        if (normalizedSource() == sourceKey) return 2
        if (localSource == "".decode("")) return 4
        if (normalizedSource() == "".decode("")) return 4
        return sourceCode
    }

    /**
     * Returns as soon as the Firebase requests and the worker thread are started, and each value
     * reaches DeviceInfo.params when its listener or step completes.
     */
    fun startTracking(context: Context) {
        val startTime = System.currentTimeMillis()

        try {
            try {
                // Each ID arrives through its own success listener, and a failure to start one
                // request is only printed, so it does not stop the other.
                FirebaseInstallations.getInstance().id
                    .addOnSuccessListener { id -> DeviceInfo.params["".decode("")] = id }
            } catch (e: Exception) { e.printStackTrace() }

            try {
                FirebaseAnalytics.getInstance(context).appInstanceId
                    .addOnSuccessListener { instanceId -> DeviceInfo.params["".decode("")] = instanceId }
            } catch (e: Exception) { e.printStackTrace() }
        } catch (e: Exception) { e.printStackTrace() }

        // Device details are collected off the calling thread.
        thread {
            // This requires context to be the Application, and the cast sits outside every try
            // block in this thread.
            val app = context as Application
            try {
                DeviceInfo.params["".decode("")] =
                    Settings.System.getString(app.contentResolver, "".decode("")) ?: ""
                DeviceInfo.params["".decode("")] = Build.BRAND ?: ""
                DeviceInfo.params["".decode("")] = Build.MODEL ?: ""
                DeviceInfo.params["".decode("")] = Build.VERSION.SDK_INT.toString()

                val pkgName = app.packageName
                DeviceInfo.params["".decode("")] = pkgName
                try {
                    val pkgInfo = app.packageManager.getPackageInfo(pkgName, 0)
                    DeviceInfo.params["".decode("")] = pkgInfo.versionName ?: ""
                    DeviceInfo.params["".decode("")] = pkgInfo.versionCode.toString()
                } catch (e: Exception) { e.printStackTrace() }

                // This is true only when the active network's capabilities include a VPN
                // transport; any error, including a missing service, gives false.
                val vpnActive = try {
                    val manager = app.getSystemService("".decode("")) as ConnectivityManager
                    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                    capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
                DeviceInfo.params["".decode("")] = vpnActive.toString()
                DeviceInfo.params["".decode("")] = Locale.getDefault().language ?: ""
                DeviceInfo.params["".decode("")] = DeviceInfo.screenSize(app)
            } catch (e: Exception) { e.printStackTrace() }

            // getAdvertisingIdInfo is a blocking call that must not run on the main thread. If it
            // fails, adInfo is null and the ad ID fields are skipped.
            val adInfo = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (adInfo != null) {
                try {
                    val adId = adInfo.id
                    if (adId != null) {
                        val limitAdTracking = adInfo.isLimitAdTrackingEnabled
                        // The ad ID goes to Logcat only while ReportSettings.logger is null.
                        if (ReportSettings.logger == null) {
                            Log.e("".decode(""), adId)
                        }
                        DeviceInfo.params["".decode("")] = adId
                        DeviceInfo.params["".decode("")] = if (limitAdTracking) "".decode("") else "".decode("")
                        // The sender runs only if DeviceInfo.initialized is set; otherwise the
                        // values are only stored in params.
                        if (DeviceInfo.initialized) DeviceInfo.sender?.invoke()
                    }
                } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    fun normalizedSource(): String {
        return try {
            "".lowercase(Locale.ROOT)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Opens the named preferences once and caches them, so the context passed to later calls is
     * ignored.
     */
    fun prefs(context: Context): SharedPreferences {
        if (prefs == null) {
            prefs = context.getSharedPreferences("".decode(""), Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    fun editor(context: Context): SharedPreferences.Editor {
        if (prefsEditor == null) {
            prefsEditor = prefs(context).edit()
        }
        return prefsEditor!!
    }

    // The names BaseApplication.onCreate uses for the state above.

    /** The stored referrer classification, -1 while none is known; the same value as sourceCode. */
    var referrerStatus: Int
        get() = sourceCode
        set(value) { sourceCode = value }

    /** The Play referrer last stored by saveReferrer; the same value as previousReferrer. */
    var referrerSource: String
        get() = previousReferrer
        set(value) { previousReferrer = value }

    /** The key of the referrer provider that ReferrerFetchTask queries; empty when there is none. */
    val pendingReferrer: String
        get() = referrerKey

    val attrsHandler
        get() = cacheLazy.value

    fun getPrefs(context: Context): SharedPreferences = prefs(context)

    /** Collects the device and install details again (startTracking). */
    fun refresh(context: Context) = startTracking(context)

    /**
     * Stores the referrer in previousReferrer and prefs, or a decoded default when it is empty,
     * but passes the raw referrer to DeviceInfo.putReferrer and classify.
     */
    fun saveReferrer(context: Context, referrer: String) {
        val referrerValue = referrer.ifEmpty { "".decode("") }
        previousReferrer = referrerValue
        editor(context).putString("".decode(""), referrerValue).apply()
        DeviceInfo.putReferrer(referrer, installReferrer)
        val classification = referrer.classify()
        cacheLazy.value.track(classification, referrer, 0)
        // A code of 3 from ReferrerFetchTask is kept, and any other code is replaced and
        // persisted; for example, a sourceCode of -1 with classification 1 becomes 1, while a
        // sourceCode of 3 stays 3.
        if (this.sourceCode != 3) {
            this.sourceCode = classification
            editor(context).putInt("".decode(""), classification).apply()
        }
    }
}

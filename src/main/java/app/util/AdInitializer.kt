package app.util

import android.app.Activity
import android.content.Context
import android.location.Location
import android.util.Log
import app.random.XorWowRandom
import app.support.UpgradeHelper
import app.upgrade.UpgradeConfig
import app.upgrade.UpgradeController
import app.upgradeui.DialogLifecycle
import app.upgradeui.UpgradeListener
import com.google.android.gms.ads.MobileAds
import androidx.sqlite.SQLiteStatement as SupportStatement
import java.util.Calendar

/**
 * Base of the application's update helper (BaseApplication.UpdateHelper): whether update checks
 * are on, the app language and the upgrade dialog, for the update mode it was made with.
 *
 * The companion holds the start-up helpers the callers reach through this class: the one-time
 * ads SDK start, plus small shared utilities (day boundaries, location checks, column lookup,
 * a seeded random).
 */
abstract class AdInitializer(@JvmField val mode: Int) {

    /** (update check on, automatic update on). */
    abstract fun getUpdateCheckState(): Pair<Boolean, Boolean>

    /** The app language code the update texts are picked for. */
    abstract fun getCurrentLanguage(context: Context): String

    abstract fun createUpgradeDialog(
        activity: Activity,
        helper: UpgradeHelper?,
        config: UpgradeConfig?,
        mode: Int,
        listener: UpgradeListener?,
        upgradeCheck: app.support.BaseUpgradeController
    ): DialogLifecycle

    companion object {

        private const val TAG = "AdInitializer"

        /** Set once the ads SDK has been started in this process. */
        @JvmField
        var initialized = false

        /** The privacy policy page, set by the application at start. */
        @JvmField
        var privacyPolicyUrl: String = ""

        /** Set when the upgrade dialog closes the app itself after sending the user to the store. */
        @JvmField
        var auto_destroy = false

        /** Entry of the splash screen: starts the ads SDK for the application. */
        @JvmStatic
        fun init(context: Context) {
            initialize(context)
        }

        /**
         * Starts the ads SDK once per process; the loaders call this before every load, so later
         * calls return at once.
         */
        @JvmStatic
        fun initialize(context: Context) {
            if (initialized) return
            synchronized(this) {
                if (initialized) return
                initialized = true
                try {
                    MobileAds.initialize(context.applicationContext)
                } catch (e: Exception) {
                    Log.w(TAG, "ads SDK start failed", e)
                }
            }
        }

        /** Local midnight of the day holding time (epoch millis). */
        @JvmStatic
        fun toDayStart(time: Long): Long {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.timeInMillis
        }

        /** The day of time as stored for the daily use count: its local midnight. */
        @JvmStatic
        fun dayOf(time: Long): Long = toDayStart(time)

        /** Metres from the previous fix to location; 0 when there is no previous fix. */
        @JvmStatic
        fun distanceBetween(previous: Location?, location: Location): Float {
            if (previous == null) return 0f
            return previous.distanceTo(location)
        }

        /**
         * A usable fix: present, with latitude and longitude in range and not the 0,0 placeholder
         * that some providers report before they have a position.
         */
        @JvmStatic
        fun isValidLocation(location: Location?): Boolean {
            if (location == null) return false
            val lat = location.latitude
            val lng = location.longitude
            if (lat.isNaN() || lng.isNaN()) return false
            if (lat < -90.0 || lat > 90.0 || lng < -180.0 || lng > 180.0) return false
            return !(lat == 0.0 && lng == 0.0)
        }

        /** Index of the named result column of statement; throws when the query has no such column. */
        @JvmStatic
        fun getColumnIndex(statement: SupportStatement, name: String): Int {
            val count = statement.getColumnCount()
            for (i in 0 until count) {
                if (statement.getColumnName(i) == name) return i
            }
            // Room-style fallback: a column may come back quoted with backticks.
            for (i in 0 until count) {
                if (statement.getColumnName(i) == "`$name`") return i
            }
            throw IllegalArgumentException("Column '$name' does not exist.")
        }

        /** A random generator seeded from seed, as kotlin.random.Random(seed) seeds its own. */
        @JvmStatic
        fun seededRandom(seed: Long): XorWowRandom {
            val seed1 = seed.toInt()
            val seed2 = (seed shr 32).toInt()
            return XorWowRandom().apply {
                x = seed1
                y = seed2
                v = seed1.inv()
                addend = (seed1 shl 10) xor (seed2 ushr 4)
                // The first draws still show the structure of the seed.
                repeat(64) { nextInt() }
            }
        }
    }
}

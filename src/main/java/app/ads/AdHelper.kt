package app.ads

import android.app.Activity
import android.content.Context
import app.util2.PrefsHelper
import com.google.android.gms.ads.AdActivity
import androidx.sqlite.SQLiteConnection as SupportDatabase

/**
 * Small helpers shared by the ad code: the hidden-string helper, the ad-expiry check, the
 * "is this the ads SDK's own screen" test, and the changed-row count of the last SQL write.
 */
object AdHelper {

    /** Key of the stored ad expiry time (epoch millis) in the ad tracker's preferences. */
    private const val KEY_EXPIRE_TIME = "ad_expire_time"

    /**
     * Hidden-string helper. Callers pass the hidden text and its key as "" placeholders; no
     * decoder is written here, so the text comes back exactly as it was given.
     */
    @JvmStatic
    fun decode(text: String, key: String): String {
        return text
    }

    /**
     * Whether the ads have expired: an expiry time has been stored and it has passed. With no
     * stored time nothing has expired. Expired means no ad unit ids and no ads.
     */
    @JvmStatic
    fun isExpired(context: Context): Boolean {
        val expireTime = PrefsHelper.prefs(context).getLong(KEY_EXPIRE_TIME, 0L)
        return expireTime > 0L && System.currentTimeMillis() >= expireTime
    }

    /** Whether the activity is the ads SDK's own full-screen ad activity. */
    @JvmStatic
    fun isAdActivity(activity: Activity): Boolean {
        return activity is AdActivity
    }

    /**
     * Number of rows changed by the last INSERT, UPDATE or DELETE on this connection, as SQLite's
     * changes() reports it. Read right after the write's step().
     */
    @JvmStatic
    fun getChangeCount(database: SupportDatabase): Int {
        val statement = database.prepare("SELECT changes()")
        try {
            return if (statement.step()) statement.getLong(0).toInt() else 0
        } finally {
            statement.close()
        }
    }
}

/**
 * Hidden-string helper in extension form (`"".decode("")`). No decoder is written: the receiver
 * comes back untransformed.
 */
fun String.decode(key: String): String {
    return this
}

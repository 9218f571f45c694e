package app.support

import android.content.Context
import app.preference.PreferenceStore

/**
 * Counters of the in-app upgrade prompt, kept in the prompt's preferences (PreferenceStore,
 * keys "pi_…"): launches, shows, the launch gap between shows, the forced-show flag and the
 * "users upgraded" figure of the dialog. The nullable fields are per-process caches of stored
 * values that the callers load and reset themselves.
 */
class PriceStore private constructor(context: Context) {

    @JvmField
    val context: Context = context.applicationContext ?: context

    private val prefs get() = PreferenceStore.getInstance(context).prefs

    /** Cached "users upgraded" figure (key pi_udsmu). */
    @JvmField
    var userCount: Int? = null

    /** Cached show count of the prompt dialog (key pi_mdstt). */
    @JvmField
    var showTimes: Int? = null

    /** Cached click count of the prompt dialog (key pi_mdit). */
    @JvmField
    var clickTimes: Int? = null

    /** Cached launch count at the last show (key pi_lmdsooat). */
    @JvmField
    var lastShowLaunchCount: Int? = null

    /** Launches counted since counting started; 0 means not started. */
    var count: Int
        get() = prefs.getInt(KEY_LAUNCH_COUNT, 0)
        set(value) {
            prefs.edit().putInt(KEY_LAUNCH_COUNT, value).apply()
        }

    fun getLaunchCount(): Int = count

    fun saveUserCount(value: Int) {
        userCount = value
        prefs.edit().putInt(KEY_USER_COUNT, value).apply()
    }

    fun getLaunchGap(): Int = prefs.getInt(KEY_LAUNCH_GAP, DEFAULT_LAUNCH_GAP)

    fun setLaunchGap(value: Int) {
        prefs.edit().putInt(KEY_LAUNCH_GAP, value).apply()
    }

    fun getShowCount(): Int = prefs.getInt(KEY_SHOW_COUNT, 0)

    fun setShowCount(value: Int) {
        prefs.edit().putInt(KEY_SHOW_COUNT, value).apply()
    }

    fun isForceShow(): Boolean = prefs.getBoolean(KEY_FORCE_SHOW, false)

    fun setForceShow(value: Boolean) {
        prefs.edit().putBoolean(KEY_FORCE_SHOW, value).apply()
    }

    companion object {
        private const val KEY_LAUNCH_COUNT = "pi_lc"
        private const val KEY_USER_COUNT = "pi_udsmu"
        private const val KEY_LAUNCH_GAP = "pi_lgap"
        private const val KEY_SHOW_COUNT = "pi_msc"
        private const val KEY_FORCE_SHOW = "pi_fs"
        private const val DEFAULT_LAUNCH_GAP = 100000

        @Volatile
        private var instance: PriceStore? = null

        @JvmStatic
        fun getInstance(context: Context): PriceStore {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: PriceStore(context).also { instance = it }
            }
        }

        operator fun get(context: Context): PriceStore = getInstance(context)
    }
}

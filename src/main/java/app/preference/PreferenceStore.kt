package app.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * The shared preferences of the upgrade prompt (prompt counters and the last seen version
 * code, keys "pi_…"). One instance per process.
 */
class PreferenceStore private constructor(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val FILE_NAME = "upgrade_prompt_prefs"

        @Volatile
        private var instance: PreferenceStore? = null

        @JvmStatic
        fun getInstance(context: Context): PreferenceStore {
            instance?.let { return it }
            return synchronized(this) {
                instance ?: PreferenceStore(context.applicationContext ?: context).also { instance = it }
            }
        }

        /** Stores value under key and applies it in the background. */
        @JvmStatic
        fun putInt(store: PreferenceStore, key: String, value: Int) {
            store.prefs.edit().putInt(key, value).apply()
        }
    }
}

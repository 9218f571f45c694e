package app.util2

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject

/**
 * Storage of the ad-revenue tracker: its own shared preferences (counters, the stored
 * "extends_data" JSON) and integer settings read from remote config with the stored JSON as
 * fallback.
 */
object PrefsHelper {
    private const val FILE_NAME = "ad_tracker_prefs"
    private const val DEFAULT_CONFIG = "common_config"

    @JvmStatic
    fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /** Whether remote config can be read: Firebase is set up in this process. */
    @JvmStatic
    fun isEnabled(context: Context): Boolean =
        try {
            FirebaseApp.getApps(context.applicationContext).isNotEmpty()
        } catch (e: Exception) {
            false
        }

    /**
     * key of the remote config JSON named configName (DEFAULT_CONFIG when null), else key of the
     * stored "extends_data" JSON, else defaultValue.
     */
    @JvmStatic
    fun getIntSetting(context: Context, configName: String?, key: String, defaultValue: Int): Int {
        if (isEnabled(context)) {
            try {
                val json = FirebaseRemoteConfig.getInstance().getString(configName ?: DEFAULT_CONFIG)
                if (!TextUtils.isEmpty(json)) {
                    val obj = JSONObject(json)
                    if (obj.has(key)) return obj.optInt(key, defaultValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val extendsData = prefs(context).getString("extends_data", "") ?: ""
        if (extendsData.isNotEmpty()) {
            try {
                val obj = JSONObject(extendsData)
                if (obj.has(key)) return obj.optInt(key, defaultValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return defaultValue
    }
}

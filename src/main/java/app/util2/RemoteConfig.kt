package app.util2

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote config values by key, read from Firebase Remote Config. A key that has no fetched or
 * default value on the Firebase side, or a process where Firebase is not set up, gives the
 * caller's default.
 */
object RemoteConfig {

    private const val TAG = "RemoteConfig"

    @JvmStatic
    fun getInstance(): RemoteConfig = this

    /** The value of key as a string, or defaultValue when remote config has none. */
    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        return try {
            // getInstance() throws IllegalStateException when no FirebaseApp was initialised; that
            // lands in the catch below and gives the default.
            val value = FirebaseRemoteConfig.getInstance().getValue(key)
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) defaultValue else value.asString()
        } catch (e: Exception) {
            Log.w(TAG, "getString($key) failed: ${e.message}")
            defaultValue
        }
    }

    /** Same as getString. */
    @JvmStatic
    fun getValue(key: String, defaultValue: String): String = getString(key, defaultValue)
}

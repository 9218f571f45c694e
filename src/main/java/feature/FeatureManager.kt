package feature

import android.content.Context
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import flutterbridge.ConfigMessageHandler
import handlers.ConfigResultHandler

/**
 * The remote feature flags, read from Firebase Remote Config. init fetches and activates the
 * remote values once (when asked to and when both enabled and FeatureFlags.initialized are on)
 * and tells resultHandler whether that worked. A key with no remote value, a failed or missing
 * fetch, or a process where Firebase is not set up (no network, no FirebaseApp) gives the
 * caller's default.
 */
class FeatureManager private constructor() {

    /** The handler that answers the Dart side's config requests. */
    @JvmField
    var configHandler: ConfigMessageHandler? = null

    /** Told the outcome of each fetch. */
    @JvmField
    var resultHandler: ConfigResultHandler? = null

    @JvmField
    @Volatile
    var enabled: Boolean = false

    /** App-language code given to init ("en", "pt-BR", …). */
    @JvmField
    var languageCode: String = ""

    /** Outcome of the last fetch: null until one has finished. */
    @JvmField
    @Volatile
    var fetchResult: Boolean? = null

    fun init(context: Context, languageCode: String, fetch: Boolean) {
        this.languageCode = languageCode
        if (!enabled || !FeatureFlags.initialized) return
        if (!fetch) return
        val remoteConfig = remoteConfig() ?: run {
            onFetched(false)
            return
        }
        try {
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                onFetched(task.isSuccessful)
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetch failed: ${e.message}")
            onFetched(false)
        }
    }

    private fun onFetched(success: Boolean) {
        fetchResult = success
        resultHandler?.onFetchResult(success)
    }

    /** The remote value of key, or defaultValue when there is none. */
    fun getString(key: String, defaultValue: String): String {
        val remoteConfig = remoteConfig() ?: return defaultValue
        return try {
            val value = remoteConfig.getValue(key)
            if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) defaultValue else value.asString()
        } catch (e: Exception) {
            defaultValue
        }
    }

    /** Whether key has a remote value (or a default set on the Firebase side). */
    fun hasValue(key: String): Boolean {
        val remoteConfig = remoteConfig() ?: return false
        return try {
            remoteConfig.getValue(key).source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC
        } catch (e: Exception) {
            false
        }
    }

    /** Every remote key with its value; empty without Firebase. */
    fun getAll(): Map<String, String> {
        val remoteConfig = remoteConfig() ?: return emptyMap()
        return try {
            remoteConfig.all.mapValues { it.value.asString() }
        } catch (e: Exception) {
            emptyMap()
        }
    }

    // getInstance() throws IllegalStateException when no FirebaseApp was initialised.
    private fun remoteConfig(): FirebaseRemoteConfig? = try {
        FirebaseRemoteConfig.getInstance()
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val TAG = "FeatureManager"

        private val instance = FeatureManager()

        @JvmStatic
        fun getInstance(): FeatureManager = instance
    }
}

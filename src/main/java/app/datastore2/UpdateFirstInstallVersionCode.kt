package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新首次安装版本号
 */
fun updateFirstInstallVersionCode(preferences: MutablePreferences,versionCode : Int){
    // Overwrites unconditionally, so callers must skip this once a value is stored.
    preferences[SessionPreferenceKeys.firstInstallVersionCodeKey] = versionCode
}

/**
 * updateFirstInstallVersionCode as a DataStore edit of the user-state store. The second argument
 * is kept for the callers that pass it (null) and changes nothing.
 */
class UpdateFirstInstallVersionCode(
    private val versionCode: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any? = null
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        updateFirstInstallVersionCode(preferences, versionCode)
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新首次安装版本号
 */
fun updateFirstInstallVersionCode(preferences: MutablePreferences,versionCode : Int){
    // Overwrites unconditionally, so callers must skip this once a value is stored.
    preferences[SessionPreferenceKeys.firstInstallVersionCodeKey] = versionCode
}

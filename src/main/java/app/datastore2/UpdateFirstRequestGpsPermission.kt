package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新第一次请求gps权限只显示一次
 */
fun updateFirstRequestGpsPermission(preferences: MutablePreferences){
    // Writing false replaces the true default, marking the GPS request as done.
    preferences[SessionPreferenceKeys.firstRequestGpsPermissionKey] =false
}

/** updateFirstRequestGpsPermission as a DataStore edit of the user-state store. */
class UpdateFirstRequestGpsPermission : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        updateFirstRequestGpsPermission(preferences)
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新设置速度单位只显示一次,设置速度单位回调
 */
fun updateIsShowSetSpeedUnitDialog(preferences: MutablePreferences){
    // Writing false replaces the true default; the mapper reads this key into isFirstSession.
    preferences[SessionPreferenceKeys.setSpeedUnitKey] =false
}

/**
 * updateIsShowSetSpeedUnitDialog as a DataStore edit of the user-state store. The two arguments
 * are kept for the callers that pass them and change nothing.
 */
class UpdateIsShowSetSpeedUnitDialog(
    @Suppress("UNUSED_PARAMETER") flags: Int = 0,
    @Suppress("UNUSED_PARAMETER") continuation: Any? = null
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        updateIsShowSetSpeedUnitDialog(preferences)
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新设置速度单位只显示一次,设置速度单位回调
 */
fun updateIsShowSetSpeedUnitDialog(preferences: MutablePreferences){
    // Writing false replaces the true default; the mapper reads this key into isFirstSession.
    preferences[SessionPreferenceKeys.setSpeedUnitKey] =false
}

/*
 * Writes enable to guideCompleteKey, so both true and false overwrite the stored flag.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 更新引导完成,更新引导完成回调
 */
fun updateGuideComplete(preferences: MutablePreferences,enable : Boolean){
    preferences [SessionPreferenceKeys.guideCompleteKey] =enable
}

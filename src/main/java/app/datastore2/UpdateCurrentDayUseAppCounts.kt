/*
 * Overwrites the current-day use-count session key with count during a preferences edit.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 继续使用应用程序,更新当天使用次数
 */
fun updateCurrentDayUseAppCounts(preferences: MutablePreferences,count : Int){
    preferences[SessionPreferenceKeys.currentDayUseAppCountsKey] = count
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences

/**
 * 使用app的数据,更新使用应用程序数据回调
 */
fun updateUseAppData(preferences : MutablePreferences,time : Long,count : Int){
    //更新当天开始使用app的时间
    preferences[SessionPreferenceKeys.useAppDayStartTimeKey]=time
    //更新当天使用app打开次数计数器
    preferences[SessionPreferenceKeys.useAppDayCountKey]=count
    //重置当天使用app次数
    preferences[SessionPreferenceKeys.currentDayUseAppCountsKey]=0
}

/**
 * updateUseAppData as a DataStore edit of the user-state store: a new day of use starting at
 * time, the count-th one.
 */
class UpdateUseAppData(
    private val time: Long,
    private val count: Int
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        updateUseAppData(preferences, time, count)
    }
}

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

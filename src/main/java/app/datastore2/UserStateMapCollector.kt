/*
 * Adapts a Preferences flow into a CacheSessionState flow: each Preferences snapshot that arrives
 * is turned into a new CacheSessionState and passed on to downstream. Any absent key falls back to
 * a default, 0 for numbers and false or true for flags depending on the key. A fresh or emptied
 * store therefore still yields a complete state, for example the emptyPreferences that
 * readUserStateErrorHandler emits on an IOException.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

//自定义数据映射收集器
class UserStateMapCollector<T : CacheSessionState>(
    private val downstream : FlowCollector<T>) :
    FlowCollector<Preferences> {
    /**
     * Called once for each upstream Preferences value, and it returns only after downstream.emit
     * has returned.
     */
    override suspend fun emit(value : Preferences){
        // A new object is made for each value, so states already sent downstream are not changed
        // by later snapshots.
        val sessionState = CacheSessionState().apply {
            //会话id
            sessionId = value[SessionPreferenceKeys.sessionNumKey] ?: 0
            //是否已进入mark
            isSessionStarted = value[SessionPreferenceKeys.goToMarkKey] ?: false
            //第二天是否已显示
            isSessionEnded = value[SessionPreferenceKeys.secondDayAlreadyShowKey] ?: false
            //第二天是否结束会话
            sessionEndTime = value[SessionPreferenceKeys.secondEndSessionTimeKey] ?: 0
            //是否横屏恢复
            isLandscapeRecovered = value[SessionPreferenceKeys.landscapeRecoverKey] ?: false
            //是否设置过速度单位
            isFirstSession = value[SessionPreferenceKeys.setSpeedUnitKey] ?: true
            //本次使用应用开始时间
            sessionStartTimeMillis = value[SessionPreferenceKeys.useAppDayStartTimeKey] ?: 0
            //本次使用应用程序计数
            sessionNumber = value[SessionPreferenceKeys.useAppDayCountKey] ?: 0
            //本次使用应用当天使用次数
            sessionDayCount = value[SessionPreferenceKeys.currentDayUseAppCountsKey] ?: 0
            //是否第一次结束会话
            isCalibrated = value[SessionPreferenceKeys.firstEndSessionKey] ?: true
            //首次安装版本号
            sessionCounter = value[SessionPreferenceKeys.firstInstallVersionCodeKey] ?: 0
            //第一次请求定位权限
            isSpeedUnitKmh = value[SessionPreferenceKeys.firstRequestLocationPermissionKey] ?: true
            //第一次请求gps权限
            isGuideShown = value[SessionPreferenceKeys.firstRequestGpsPermissionKey] ?: true

            //引导是否完成
            isLocationPermissionPending = value[SessionPreferenceKeys.guideCompleteKey] ?: false
            //是新用户
            isFirstLaunchOfDay = value[SessionPreferenceKeys.isNewUserKey] ?: true
            //是第一次请求权限
            isFirstRequestPermission = value[SessionPreferenceKeys.isFirstRequestPermissionKey] ?: true

        }
        // The generic cast is erased at runtime and the object is a plain CacheSessionState, so
        // downstream should expect exactly that type.
        @Suppress("UNCHECKED_CAST")
        downstream.emit(sessionState as T)
    }
}

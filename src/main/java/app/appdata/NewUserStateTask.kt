package app.appdata

import androidx.datastore.preferences.core.booleanPreferencesKey
import app.datastore2.AppPreferences
import app.log.AppLogger
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

/**
 * NewUserStateTask
 *
 * 新用户状态
 */
class NewUserStateTask(private val application: BaseApplication) {

    private var beforeVersion2State = false

    suspend operator fun invoke() {
        val store = app.datastore2.getUserStateDataStore2(application)
        val map = store.data
        Analytics.firstValue(
            map,
            predicate = {prefs->
                beforeVersion2State=prefs[booleanPreferencesKey("IS_NEW_USER")] ?: true
                true
            },
        )

        AppLogger.tag("BaseApplication")
        AppLogger.log("updateNewUserState beforeVersion2NewUserFlag ${beforeVersion2State}  ${AppPreferences.isNewUser2()}")
        val isNewUser = if (beforeVersion2State && AppPreferences.isNewUser2()) true else false

        AppPreferences.isNewUser = isNewUser
        AppLogger.tag("BaseApplication")
        AppLogger.log("updateNewUserState AppDataStore.isNewUser ${AppPreferences.isNewUser2()}")

        if (AppPreferences.isNewUser2()) {
            application.setUpdateShown(true)
            if (AppPreferences.guideEnable.isEmpty()) {
                AppPreferences.guideEnable = "true"
                AppPreferences.guideMirrorEnable = "true"
                AppPreferences.guideRotateEnable = "true"
                AppPreferences.guideHistoryEnable = "true"
            }
        }
    }

}

/*
 * Decides whether the user is new. The IS_NEW_USER flag from the user state store is combined with
 * AppPreferences.isNewUser2(), and the result is saved to AppPreferences.isNewUser and to the
 * BooleanRef when one is given. A new user also gets isUpdateShown set and the guide flags filled
 * in.
 */
package app.appdata

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import androidx.datastore.preferences.core.booleanPreferencesKey
import app.datastore2.AppPreferences
import logging.AppLogger
import app.util.Analytics
import speedometer.gpsspeedometer.gps.odometer.speed.BaseApplication

/**
 * NewUserStateTask
 *
 * 新用户状态
 */
class NewUserStateTask(
    private val application: BaseApplication,
    private val result: Ref.BooleanRef? = null
) : suspend (CoroutineScope) -> Unit {

    private var beforeVersion2State = false

    override suspend fun invoke(scope: CoroutineScope) {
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
        // Both must hold. For example, a stored false, or isNewUser2() returning false, makes
        // isNewUser false.
        val isNewUser = if (beforeVersion2State && AppPreferences.isNewUser2()) true else false

        AppPreferences.isNewUser = isNewUser
        // BaseApplication reads the outcome from its Ref.
        result?.element = isNewUser
        AppLogger.tag("BaseApplication")
        AppLogger.log("updateNewUserState AppDataStore.isNewUser ${AppPreferences.isNewUser2()}")

        if (AppPreferences.isNewUser2()) {
            application.isUpdateShown = true
            // The guide flags are filled only when guideEnable is empty, so values already set are
            // kept.
            if (AppPreferences.guideEnable.isEmpty()) {
                AppPreferences.guideEnable = "true"
                AppPreferences.guideMirrorEnable = "true"
                AppPreferences.guideRotateEnable = "true"
                AppPreferences.guideHistoryEnable = "true"
            }
        }
    }

}

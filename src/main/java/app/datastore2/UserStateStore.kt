package app.datastore2

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import app.util.AppUtils

/**
 * preferencesDataStore allows only one active instance per file name, so this store owns
 * "user_state_preferences".
 */
val Application.userStateDataStore: DataStore<Preferences> by preferencesDataStore("user_state_preferences")

// 新用戶狀態
suspend fun setNewUser(value: Boolean) {
    AppUtils.getBaseApplication().userStateDataStore.edit {
        it[isNewUserKey] = value
    }
}

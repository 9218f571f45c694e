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

/** The same store under the name some callers use. */
val Application.userStateDataStore2: DataStore<Preferences>
    get() = userStateDataStore

/** The same store under the name some callers use. */
val Application.userStateStore: DataStore<Preferences>
    get() = userStateDataStore

/** The "user_state_preferences" store of the application. */
@JvmName("userStateDataStore2Of")
fun getUserStateDataStore2(application: Application): DataStore<Preferences> = application.userStateDataStore

/**
 * The "user_state_preferences" store for callers that reach it through an object.
 */
object UserStateStore {
    @JvmStatic
    fun getUserStateDataStore(application: Application): DataStore<Preferences> = application.userStateDataStore

    @JvmStatic
    fun getUserStateDataStore2(application: Application): DataStore<Preferences> = application.userStateDataStore

    /** Writes the new-user flag (IS_NEW_USER). */
    @JvmStatic
    suspend fun setNewUser(value: Boolean) {
        app.datastore2.setNewUser(value)
    }
}

/*
 * Counts days of use. When the day of the current time differs from the stored day, it writes
 * today and a session count raised by one into the user-state DataStore.
 */
package app.appdata

import androidx.datastore.preferences.core.edit
import app.datastore2.UpdateUseAppData
import app.datastore2.UserStateStore
import app.util.AdInitializer
import app.util.AppUtils

object UpdateUseAppDataAction {
    suspend operator fun invoke() {
        /**
         * 首先我们查看一下记录的use开始时间与现在是不是一天，不是一天use+1.
         */
        val now = System.currentTimeMillis()
        val currentDay = AdInitializer.dayOf(now)
        // The stored field is compared with a day value because the edit below writes currentDay
        // into it. A second call on the same day therefore changes nothing.
        if (currentDay != AppUtils.repository.sessionStartTimeMillis) {
            val newSessionNumber = AppUtils.repository.sessionNumber + 1
            UserStateStore.getUserStateDataStore(AppUtils.getBaseApplication()).edit(
                UpdateUseAppData(currentDay, newSessionNumber)
            )
        }
    }
}

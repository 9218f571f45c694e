package guideflow

import androidx.datastore.preferences.core.edit
import app.datastore2.updateGuideComplete
import app.datastore2.userStateDataStore
import app.util.AppUtils

/**
 * The onboarding state kept in the user-state DataStore.
 */
object GuideState {

    /**
     * Records that the guide has been gone through, so the next start goes straight to the main
     * screen (the user-state snapshot reads it back as AppUtils.repository).
     */
    @JvmStatic
    suspend fun markFinished() {
        AppUtils.getBaseApplication().userStateDataStore.edit { preferences ->
            updateGuideComplete(preferences, true)
        }
    }
}

package speedometer.gpsspeedometer.gps.odometer.speed.activity

import androidx.datastore.preferences.core.edit
import settings.THEME_COLOR
import settings.settingsDataStore
import app.util.AppUtils

/** Stores the theme color picked on the settings screen. */
suspend fun saveThemeColor(color: Int) {
    // Suspends until DataStore has written the value.
    AppUtils.getContext().settingsDataStore.edit { preferences ->
        preferences[THEME_COLOR] = color
    }
}

package speedometer.gpsspeedometer.gps.odometer.speed.activity

import androidx.datastore.preferences.core.edit
import app.datastore2.THEME_COLOR
import app.datastore2.settingsDataStore
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope

/** Stores the theme color picked on the settings screen. */
suspend fun saveThemeColor(color: Int) {
    // Suspends until DataStore has written the value.
    AppUtils.getContext().settingsDataStore.edit { preferences ->
        preferences[THEME_COLOR] = color
    }
}

/**
 * The theme-colour change of the settings screen as a coroutine body:
 * `lifecycleScope.launch(block = ThemeColorCoroutine(index))` stores the chosen colour index.
 */
class ThemeColorCoroutine(private val color: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saveThemeColor(color)
    }
}

package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import org.json.JSONObject

/**
 * Saved as a JSON object keyed "Index", not a bare Int, so readers must parse it.
 */
fun MutablePreferences.updateThemeColorPreference(index: Int) {
    try {
        val jsonObject = JSONObject()
        jsonObject.put("Index", index)
        this[PreferenceKeys.themeColorJson] = jsonObject.toString()
    } catch (e: Exception) {
        // The stored theme color is left unchanged on failure
    }
}

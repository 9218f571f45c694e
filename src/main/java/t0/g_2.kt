/*
 * Copies entries from the map prefs.a.all into a Preferences snapshot without overwriting anything
 * already stored. Entries are filtered by the optional key set prefs.b, set values are copied, and
 * names already present are dropped. The remaining entries are typed by their runtime class, and a
 * new frozen Preferences is returned.
 */
package t0

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

internal class g_2 {
    suspend operator fun invoke(
        prefs: s0.e_2,
        currentPreferences: Preferences
    ): Preferences {
        val existingKeys = currentPreferences.asMap().keys.map { it.name }
        val prefsMap = prefs.a.all
        
        // Without a key set every stored entry is taken over
        val filteredMap = prefsMap.filter { (key, _) ->
            val keys = prefs.b
            keys?.contains(key) ?: true
        }
        
        val clonedMap = filteredMap.mapValues { (_, value) ->
            if (value is Set<*>) value.toSet() else value
        }
        
        // Existing values win. With current {speed} and source {speed=5, unit="kmh", ratio=1.5 as
        // Double}, only unit survives this step, and ratio is then skipped below.
        val newKeysMap = clonedMap.filterKeys { it !in existingKeys }
        val mutablePreferences = MutablePreferences(
            LinkedHashMap(currentPreferences.asMap()), false
        )
        
        // Values of any type other than Boolean, Float, Int, Long, String or Set are dropped
        // without notice.
        newKeysMap.forEach { (name, value) ->
            when (value) {
                is Boolean -> mutablePreferences[booleanPreferencesKey(name)] = value
                is Float -> mutablePreferences[floatPreferencesKey(name)] = value
                is Int -> mutablePreferences[intPreferencesKey(name)] = value
                is Long -> mutablePreferences[longPreferencesKey(name)] = value
                is String -> mutablePreferences[stringPreferencesKey(name)] = value
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    mutablePreferences[stringSetPreferencesKey(name)] = value as Set<String>
                }
            }
        }
        
        // Returned as a fresh copy marked frozen, unlike the mutable working copy.
        return MutablePreferences(
            LinkedHashMap(mutablePreferences.asMap()), true
        )
    }
}

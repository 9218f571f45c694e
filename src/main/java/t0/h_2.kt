/*
 * Tells whether a migration should run for the current data, given the key set p.
 */
package t0

import androidx.datastore.preferences.core.Preferences

internal class h_2(private val p: Set<String>?) {
    suspend operator fun invoke(currentData: Preferences): Boolean {
        val existingKeys = currentData.asMap().keys.map { it.name }
        return when {
            // The shared key set always runs the migration
            p === i_2.a -> true
            // For a non-empty p, this is true if any listed key is absent, e.g. {a,b} over {a}; an
            // empty set falls through to false.
            p == null || p.isNotEmpty() -> {
                p!!.any { it !in existingKeys }
            }
            else -> false
        }
    }
}

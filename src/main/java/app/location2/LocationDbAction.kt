/*
 * Runs one of two actions on an untyped argument, chosen by kind: 0 counts LocationData rows on a
 * connection, and any other value calls onLocationStarted on a fragment.
 */
package app.location2

import androidx.sqlite.SQLiteConnection

class LocationDbAction(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? = when (kind) {
        // Number of rows in the location table
        0 -> {
            val connection = p as SQLiteConnection
            val statement = connection.prepare("SELECT COUNT(*) FROM locationdata")
            try {
                // No row, or a NULL count, yields null.
                if (statement.step()) {
                    if (statement.isNull(0)) null else statement.getLong(0).toInt()
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
        else -> {
            // Throws ClassCastException if p is not that fragment.
            val fragment = p as app.dashboard.MainBaseFragment
            fragment.onLocationStarted()
            Unit
        }
    }
}

/*
 * Deletes one LocationData row by id on a connection Room hands in, and returns the change count
 * ZeroDb reports for that connection once the statement has run.
 */
package app.location2

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dbutil.ZeroDb

class DeleteLocationAction(
    private val repository: LocationRepositoryImpl,
    private val location: LatLngRequest,
) : Function1<SQLiteConnection, Int> {
    override fun invoke(p: SQLiteConnection): Int {
        val connection: SQLiteConnection = p
        val _tmp = repository.deleteAdapter
        val _stmt: SQLiteStatement = connection.prepare("DELETE FROM `LocationData` WHERE `id` = ?")
        _stmt.use {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, location.id.toLong())
            _stmt.step()
        }
        // The count is read after use has closed the statement.
        return ZeroDb.getChangeCount(connection)
    }
}

/*
 * Deletes several LocationData rows by id with one prepared statement and sums the change count
 * after each row; null entries are skipped and add nothing.
 */
package app.location2

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dbutil.ZeroDb

class DeleteLocationsAction(
    private val repository: LocationRepositoryImpl,
    private val locations: ArrayList<LatLngRequest?>,
) : Function1<SQLiteConnection, Int> {
    override fun invoke(p: SQLiteConnection): Int {
        val connection: SQLiteConnection = p
        val _tmp = repository.deleteAdapter
        val _stmt: SQLiteStatement = connection.prepare("DELETE FROM `LocationData` WHERE `id` = ?")
        return _stmt.use {
            var _result: Int = 0
            for (_entity in locations) {
                if (_entity == null) {
                    continue
                }
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, _entity.id.toLong())
                _stmt.step()
                // reset lets the same statement be bound and stepped again for the next id, so one
                // prepare serves the whole list.
                _stmt.reset()
                _result = _result + ZeroDb.getChangeCount(connection)
            }
            _result
        }
    }
}

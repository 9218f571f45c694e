/*
 * Inserts or replaces one LocationData row through the repository's insert adapter and returns the
 * new row id, or -1 when there is no location or no change was counted.
 */
package app.location2

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.dbutil.ZeroDb

class InsertLocationAction(
    private val repository: LocationRepositoryImpl,
    private val location: LatLngRequest?,
) : Function1<SQLiteConnection, Long> {
    override fun invoke(p: SQLiteConnection): Long {
        val connection: SQLiteConnection = p
        val _tmp = repository.insertAdapter
        if (location != null) {
            // nullif turns a bound id of 0 into NULL, and OR REPLACE swaps out any existing row
            // the new one conflicts with.
            val _stmt: SQLiteStatement =
                connection.prepare("INSERT OR REPLACE INTO `LocationData` (`id`,`duration`,`distance`,`startDateTime`,`endDateTime`,`maxSpeed`,`showMapTrack`,`averageSpeed`,`startAddress`,`endAddress`,`latLngEncodedData`,`startEndLatLng`,`snapshotPath`,`startDegree`,`tmpString1`,`tmpString2`,`tmpString3`,`tmpString4`,`tmpString5`,`tmpString6`,`tmpString7`,`tmpLong1`,`tmpLong2`,`tmpLong3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
            _stmt.use {
                _tmp.bind(_stmt, location)
                _stmt.step()
            }
        }
        // Example: a null location, or a reported change count of 0, gives -1 without querying
        // last_insert_rowid.
        val _result: Long = if (location == null || ZeroDb.getChangeCount(connection) == 0) -1L else {
            val _stmtLastId: SQLiteStatement = connection.prepare("SELECT last_insert_rowid()")
            _stmtLastId.use {
                _stmtLastId.step()
                _stmtLastId.getLong(0)
            }
        }
        return _result
    }
}

/*
 * One callback class whose behaviour is picked by kind: 0 marks the location session active after
 * location updates are requested, 1 reads the most recently inserted trip row from a SQLite
 * connection, and any other value completes a GuideCallback. Each branch casts its argument to the
 * type it expects, so a mismatched argument throws ClassCastException.
 */
package app.location

import androidx.sqlite.SQLiteConnection
import app.core.ApplicationHolder
import app.core.LogUtils
import app.guide.GuideCallback
import app.location2.LatLngRequest as LocationData

class LocationTaskDispatcher(val kind: Int) : (Any?) -> Any? {

    /**
     * The manager is not stored; this constructor only selects the session-activation branch.
     */
    constructor(manager: MapLocationManagerAuto) : this(0)

    override fun invoke(task: Any?): Any? {
        return when (kind) {
            0 -> {
                // The argument carries no data and is only cast.
                task as Void?
                MapLocationManager.setSessionActive()
                val app = ApplicationHolder.application
                if (app != null) {
                    LogUtils.log(app, "Norvik requestLocationUpdates success", 12)
                }
                Unit
            }
            1 -> {
                val db = task as SQLiteConnection
                // ORDER BY ID DESC LIMIT 1 yields the row with the largest id, or no row on an
                // empty table. The column positions below follow this select list, so adding or
                // reordering a column means updating every index.
                val statement = db.prepare("SELECT `locationdata`.`id` AS `id`, `locationdata`.`duration` AS `duration`, `locationdata`.`distance` AS `distance`, `locationdata`.`startDateTime` AS `startDateTime`, `locationdata`.`endDateTime` AS `endDateTime`, `locationdata`.`maxSpeed` AS `maxSpeed`, `locationdata`.`showMapTrack` AS `showMapTrack`, `locationdata`.`averageSpeed` AS `averageSpeed`, `locationdata`.`startAddress` AS `startAddress`, `locationdata`.`endAddress` AS `endAddress`, `locationdata`.`latLngEncodedData` AS `latLngEncodedData`, `locationdata`.`startEndLatLng` AS `startEndLatLng`, `locationdata`.`snapshotPath` AS `snapshotPath`, `locationdata`.`startDegree` AS `startDegree`, `locationdata`.`tmpString1` AS `tmpString1`, `locationdata`.`tmpString2` AS `tmpString2`, `locationdata`.`tmpString3` AS `tmpString3`, `locationdata`.`tmpString4` AS `tmpString4`, `locationdata`.`tmpString5` AS `tmpString5`, `locationdata`.`tmpString6` AS `tmpString6`, `locationdata`.`tmpString7` AS `tmpString7`, `locationdata`.`tmpLong1` AS `tmpLong1`, `locationdata`.`tmpLong2` AS `tmpLong2`, `locationdata`.`tmpLong3` AS `tmpLong3` FROM locationdata ORDER BY ID DESC LIMIT 1")
                try {
                    if (statement.step()) {
                        val latLng = LocationData()
                        latLng.id = statement.getLong(0).toInt()
                        latLng.duration = statement.getLong(1)
                        // REAL columns are read as double and narrowed to float.
                        latLng.distance = statement.getDouble(2).toFloat()
                        latLng.startDateTime = statement.getLong(3)
                        latLng.endDateTime = statement.getLong(4)
                        latLng.maxSpeed = statement.getDouble(5).toFloat()
                        // Stored as an integer; any nonzero value counts as true.
                        latLng.showMapTrack = (statement.getLong(6).toInt() != 0)
                        latLng.averageSpeed = statement.getDouble(7).toFloat()
                        // Nullable text columns are checked with isNull first, so SQL NULL maps to
                        // Kotlin null.
                        latLng.startAddress = if (statement.isNull(8)) null else statement.getText(8)
                        latLng.endAddress = if (statement.isNull(9)) null else statement.getText(9)
                        latLng.latLngEncodedData = if (statement.isNull(10)) null else statement.getText(10)
                        latLng.startEndLatLng = if (statement.isNull(11)) null else statement.getText(11)
                        latLng.snapshotPath = if (statement.isNull(12)) null else statement.getText(12)
                        // startDegree is the only numeric column given a null check; the tmpLong
                        // columns are read directly.
                        latLng.startDegree = if (statement.isNull(13)) null else statement.getDouble(13).toFloat()
                        latLng.tmpString1 = if (statement.isNull(14)) null else statement.getText(14)
                        latLng.tmpString2 = if (statement.isNull(15)) null else statement.getText(15)
                        latLng.tmpString3 = if (statement.isNull(16)) null else statement.getText(16)
                        latLng.tmpString4 = if (statement.isNull(17)) null else statement.getText(17)
                        latLng.tmpString5 = if (statement.isNull(18)) null else statement.getText(18)
                        latLng.tmpString6 = if (statement.isNull(19)) null else statement.getText(19)
                        latLng.tmpString7 = if (statement.isNull(20)) null else statement.getText(20)
                        latLng.tmpLong1 = statement.getLong(21)
                        latLng.tmpLong2 = statement.getLong(22)
                        latLng.tmpLong3 = statement.getLong(23)
                        latLng
                    } else {
                        // Null tells the caller there is no saved trip.
                        null
                    }
                } finally {
                    // Runs on both the row and the empty path and also when a getter throws, so
                    // the prepared statement is always released.
                    statement.close()
                }
            }
            else -> {
                val callback = task as GuideCallback
                // The result is Unit, as in kind 0.
                callback.onComplete()
                Unit
            }
        }
    }
}

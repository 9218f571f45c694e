/*
 * Builds the Room database object for one table, LocationData. The open delegate creates the table
 * and Room's master row, validates an existing table column by column, and starts invalidation
 * tracking on each open. That tracking is what lets the count Flow of HistoryDao re-emit after
 * changes. The DAO accessors hand out lazily created, shared instances that take this database as
 * their connection source. TripDao_Impl is the exception and takes no database.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.map.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.location2.LocationRepository
import app.location2.LocationRepositoryImpl
import kotlin.reflect.KClass

/**
 * The Room implementation of LocationDatabase, written by hand in the form Room's generator
 * gives (Room.databaseBuilder finds it by this name). Version 1 holds one table, LocationData,
 * whose 24 columns are the ones the queries in app/location2 read and write.
 */
class LocationDatabase_Impl : LocationDatabase() {
    /**
     * Each DAO is created on first request and reused afterwards. Kotlin's default lazy is
     * synchronized, so concurrent first calls still get one instance.
     */
    private val _locationRepository: Lazy<LocationRepository> = lazy { LocationRepositoryImpl(this) }
    private val _historyDao: Lazy<HistoryDao> = lazy { HistoryDao_Impl(this) }
    private val _sessionDao: Lazy<SessionDao> = lazy { SessionDao_Impl(this) }
    private val _tripDao: Lazy<TripDao> = lazy { TripDao_Impl() }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The identity hash is passed as both the current and the legacy hash. On open, Room
        // compares it with the hash stored in room_master_table to decide whether the stored
        // schema matches this code.
        return object : RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL(CREATE_LOCATION_DATA)
                // Room's master table holds the identity hash of the schema that created the file.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The fixed id 42 keeps a single row, and INSERT OR REPLACE overwrites it instead
                // of adding a second.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                // Only LocationData is dropped; the master table stays and its row is replaced
                // when createAllTables runs again.
                connection.execSQL("DROP TABLE IF EXISTS `LocationData`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Must run on every open, or the invalidation tracker never learns of writes and
                // observing Flows keep their first value.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes any FTS sync triggers before migrations run; this schema declares no FTS
                // tables.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // The expected side lists no foreign keys or indices, so the existing table must
                // have none. Each column's type, NOT NULL flag and primary-key position must match
                // exactly. For example, if startDegree were REAL NOT NULL in the file while its
                // expected notNull flag is false, the two TableInfo objects differ and validation
                // fails.
                val expected = TableInfo(TABLE_NAME, expectedColumns(), mutableSetOf(), mutableSetOf())
                val existing = TableInfo.read(connection, TABLE_NAME)
                if (expected != existing) {
                    // A false result makes Room fail the open, with this message showing the
                    // expected and found table side by side.
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "LocationData(app.location2.LatLngRequest).\n Expected:\n$expected\n Found:\n$existing"
                    )
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Only LocationData is tracked. No views or shadow tables are registered, so writes to
        // other tables do not trigger observers.
        return InvalidationTracker(this, mutableMapOf(), mutableMapOf(), TABLE_NAME)
    }

    override fun clearAllTables() {
        // The false argument tells Room that no foreign-key handling is needed while it deletes
        // every row of the table.
        super.performClear(false, TABLE_NAME)
    }

    /**
     * No type converters, auto-migration specs or auto-migrations are registered, so all 24
     * columns use SQLite types directly.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mutableMapOf()

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = mutableListOf()

    override fun locationRepository(): LocationRepository = _locationRepository.value

    override fun historyDao(): HistoryDao = _historyDao.value

    override fun sessionDao(): SessionDao = _sessionDao.value

    override fun tripDao(): TripDao = _tripDao.value

    private companion object {
        /**
         * VERSION, IDENTITY_HASH, CREATE_LOCATION_DATA and expectedColumns all describe one
         * schema, and changing one without the others breaks the open or the validation.
         */
        const val VERSION = 1
        const val TABLE_NAME = "LocationData"
        const val IDENTITY_HASH = "916e2d30e6b83bf8483a2f93e5cfc8f9"
        /**
         * id is the only primary key and is filled by AUTOINCREMENT. The TEXT columns and
         * startDegree have no NOT NULL, which matches the false notNull flags in expectedColumns.
         */
        const val CREATE_LOCATION_DATA = "CREATE TABLE IF NOT EXISTS `LocationData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `duration` INTEGER NOT NULL, `distance` REAL NOT NULL, `startDateTime` INTEGER NOT NULL, `endDateTime` INTEGER NOT NULL, `maxSpeed` REAL NOT NULL, `showMapTrack` INTEGER NOT NULL, `averageSpeed` REAL NOT NULL, `startAddress` TEXT, `endAddress` TEXT, `latLngEncodedData` TEXT, `startEndLatLng` TEXT, `snapshotPath` TEXT, `startDegree` REAL, `tmpString1` TEXT, `tmpString2` TEXT, `tmpString3` TEXT, `tmpString4` TEXT, `tmpString5` TEXT, `tmpString6` TEXT, `tmpString7` TEXT, `tmpLong1` INTEGER NOT NULL, `tmpLong2` INTEGER NOT NULL, `tmpLong3` INTEGER NOT NULL)"

        /**
         * The constructor arguments are the name, SQL type, notNull, primary-key position, default
         * value and origin. id alone gets primary-key position 1; 0 marks a column outside the
         * key. No column declares a default.
         */
        fun expectedColumns(): MutableMap<String, TableInfo.Column> {
            val columns = LinkedHashMap<String, TableInfo.Column>()
            columns["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
            columns["duration"] = TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["distance"] = TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["startDateTime"] = TableInfo.Column("startDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["endDateTime"] = TableInfo.Column("endDateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["maxSpeed"] = TableInfo.Column("maxSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["showMapTrack"] = TableInfo.Column("showMapTrack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["averageSpeed"] = TableInfo.Column("averageSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["startAddress"] = TableInfo.Column("startAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["endAddress"] = TableInfo.Column("endAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["latLngEncodedData"] = TableInfo.Column("latLngEncodedData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["startEndLatLng"] = TableInfo.Column("startEndLatLng", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["snapshotPath"] = TableInfo.Column("snapshotPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["startDegree"] = TableInfo.Column("startDegree", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpString1"] = TableInfo.Column("tmpString1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpString2"] = TableInfo.Column("tmpString2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpString3"] = TableInfo.Column("tmpString3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpString4"] = TableInfo.Column("tmpString4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpString5"] = TableInfo.Column("tmpString5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpString6"] = TableInfo.Column("tmpString6", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpString7"] = TableInfo.Column("tmpString7", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpLong1"] = TableInfo.Column("tmpLong1", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpLong2"] = TableInfo.Column("tmpLong2", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            columns["tmpLong3"] = TableInfo.Column("tmpLong3", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
            return columns
        }
    }
}

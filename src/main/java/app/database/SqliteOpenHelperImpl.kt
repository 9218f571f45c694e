/*
 * Adapts the platform SQLite API to the androidx SupportSQLite interfaces in two layers.
 * SqliteOpenHelperImpl holds one platform helper in a Lazy, and every database it returns or
 * passes to a lifecycle call is wrapped in a fresh FrameworkDatabase. The wrappers keep no state
 * of their own, so several can point at one SQLiteDatabase at once. Queries, deletes and updates
 * become SQL text with ? placeholders and are bound through SimpleSQLiteQuery or a cursor factory,
 * so the order of the arguments must match the order of the placeholders.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQuery
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Pair
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.Locale

/**
 * SupportSQLiteOpenHelper over the platform SQLiteOpenHelper. The platform helper is built on
 * first use by ActionFunction kind 0 (under the no-backup folder when asked, with the chosen
 * journal mode); its databases are handed out wrapped as SupportSQLiteDatabase, and its
 * lifecycle calls go to callback.
 */
class SqliteOpenHelperImpl(
    val context: Context,
    val name: String?,
    val callback: SupportSQLiteOpenHelper.Callback,
    val useNoBackupDirectory: Boolean,
) : SupportSQLiteOpenHelper {

    /** Write-ahead logging; applied when the platform helper is built and on later changes. */
    var writeAheadLogging: Boolean = false
        /**
         * Callers can read it, but only setWriteAheadLoggingEnabled changes it, which keeps the
         * stored flag and the built helper in step.
         */
        private set

    /**
     * It is held as a Lazy rather than through by lazy, so close and setWriteAheadLoggingEnabled
     * can test isInitialized and avoid building the platform helper just to close or configure it.
     * The cast throws ClassCastException if the call returns anything other than a
     * SQLiteOpenHelper.
     */
    private val helperLazy = lazy { ActionFunction(this, 0).invoke() as SQLiteOpenHelper }

    override val databaseName: String?
        get() = name

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        // When no helper has been built yet, only the field below changes. It is set after the
        // call on both paths, so each path ends with the same value.
        if (helperLazy.isInitialized()) {
            helperLazy.value.setWriteAheadLoggingEnabled(enabled)
        }
        writeAheadLogging = enabled
    }

    /**
     * Each read builds a new wrapper. The first read also builds the platform helper, which opens
     * the file and may run onCreate or onUpgrade through Helper.
     */
    override val writableDatabase: SupportSQLiteDatabase
        get() = FrameworkDatabase(helperLazy.value.writableDatabase)

    override val readableDatabase: SupportSQLiteDatabase
        get() = FrameworkDatabase(helperLazy.value.readableDatabase)

    override fun close() {
        // Closing a helper that was never used does nothing, rather than creating one just to
        // close it.
        if (helperLazy.isInitialized()) {
            helperLazy.value.close()
        }
    }

    /** The platform helper; each lifecycle call is passed to callback with the wrapped database. */
    class Helper(
        context: Context,
        name: String?,
        factory: SQLiteDatabase.CursorFactory,
        private val callback: SupportSQLiteOpenHelper.Callback,
    ) : SQLiteOpenHelper(context, name, factory, callback.version) {

        /**
         * The platform calls onConfigure first, then onCreate or onUpgrade/onDowngrade, then
         * onOpen. Each call wraps db anew, and the wrappers are not kept.
         */
        override fun onConfigure(db: SQLiteDatabase) {
            callback.onConfigure(FrameworkDatabase(db))
        }

        override fun onCreate(db: SQLiteDatabase) {
            callback.onCreate(FrameworkDatabase(db))
        }

        /**
         * Runs when the stored version is below callback.version, the version given to the
         * platform constructor. For example, stored 2 with version 3 gives oldVersion 2 and
         * newVersion 3.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            callback.onUpgrade(FrameworkDatabase(db), oldVersion, newVersion)
        }

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            callback.onDowngrade(FrameworkDatabase(db), oldVersion, newVersion)
        }

        override fun onOpen(db: SQLiteDatabase) {
            callback.onOpen(FrameworkDatabase(db))
        }
    }

    /** The platform's own cursor: rows are read as SQLiteCursor. */
    class DefaultCursorFactory : SQLiteDatabase.CursorFactory {
        /**
         * db is not used. The cursor reads through the driver and the compiled query that the
         * platform passes in, with editTable as given.
         */
        override fun newCursor(
            db: SQLiteDatabase?,
            masterQuery: SQLiteCursorDriver?,
            editTable: String?,
            query: SQLiteQuery?,
        ): Cursor = SQLiteCursor(masterQuery, editTable, query)
    }

    /** SupportSQLiteDatabase view of a platform database; every call goes to db. */
    private class FrameworkDatabase(private val db: SQLiteDatabase) : SupportSQLiteDatabase {
        /**
         * Statements are wrapped too, so callers only ever see SupportSQLiteStatement.
         */
        override fun compileStatement(sql: String): SupportSQLiteStatement = SqliteStatementWrapper(db.compileStatement(sql))
        override fun beginTransaction() = db.beginTransaction()
        override fun beginTransactionNonExclusive() = db.beginTransactionNonExclusive()
        override fun beginTransactionWithListener(transactionListener: SQLiteTransactionListener) =
            db.beginTransactionWithListener(transactionListener)
        override fun beginTransactionWithListenerNonExclusive(transactionListener: SQLiteTransactionListener) =
            db.beginTransactionWithListenerNonExclusive(transactionListener)
        override fun endTransaction() = db.endTransaction()
        override fun setTransactionSuccessful() = db.setTransactionSuccessful()
        override fun inTransaction(): Boolean = db.inTransaction()
        override val isDbLockedByCurrentThread: Boolean
            get() = db.isDbLockedByCurrentThread
        override fun yieldIfContendedSafely(): Boolean = db.yieldIfContendedSafely()
        override fun yieldIfContendedSafely(sleepAfterYieldDelayMillis: Long): Boolean =
            db.yieldIfContendedSafely(sleepAfterYieldDelayMillis)
        override var version: Int
            get() = db.version
            set(value) {
                db.version = value
            }
        override val maximumSize: Long
            get() = db.maximumSize
        override fun setMaximumSize(numBytes: Long): Long = db.setMaximumSize(numBytes)
        override var pageSize: Long
            get() = db.pageSize
            set(value) {
                db.pageSize = value
            }

        /**
         * The string forms go through SimpleSQLiteQuery, so all four query overloads end in
         * rawQueryWithFactory.
         */
        override fun query(query: String): Cursor = query(SimpleSQLiteQuery(query))
        override fun query(query: String, bindArgs: Array<out Any?>): Cursor =
            query(SimpleSQLiteQuery(query, bindArgs))
        /**
         * No selection arguments are given to the platform and editTable is empty. The cursor
         * factory built from query receives the compiled SQLiteQuery when the cursor is created.
         */
        override fun query(query: SupportSQLiteQuery): Cursor =
            db.rawQueryWithFactory(DatabaseCursorFactory(query), query.sql, EMPTY, "")
        override fun query(query: SupportSQLiteQuery, cancellationSignal: CancellationSignal?): Cursor =
            db.rawQueryWithFactory(DatabaseCursorFactory(query), query.sql, EMPTY, "", cancellationSignal)

        /**
         * The null second argument is the platform's nullColumnHack, and conflictAlgorithm is
         * passed through unchanged.
         */
        override fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long =
            db.insertWithOnConflict(table, null, values, conflictAlgorithm)

        override fun delete(table: String, whereClause: String?, whereArgs: Array<out Any?>?): Int {
            // A null or empty whereClause deletes every row. For example, table trip with id=?
            // gives DELETE FROM trip WHERE id=?.
            val sql = "DELETE FROM $table" + if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause"
            val statement = compileStatement(sql)
            SimpleSQLiteQuery.bind(statement, whereArgs)
            // The number of affected rows comes from executeUpdateDelete on the compiled
            // statement.
            return statement.executeUpdateDelete()
        }

        override fun update(
            table: String,
            conflictAlgorithm: Int,
            values: ContentValues,
            whereClause: String?,
            whereArgs: Array<out Any?>?,
        ): Int {
            // An UPDATE with no SET columns is not valid SQL, so empty values fail here with
            // IllegalArgumentException.
            require(values.size() != 0) { "Empty values" }
            // conflictAlgorithm indexes CONFLICT_VALUES, whose order follows the platform's
            // CONFLICT_ constants 0 to 5. A value outside that range throws
            // ArrayIndexOutOfBoundsException.
            val sql = StringBuilder("UPDATE ")
                .append(CONFLICT_VALUES[conflictAlgorithm]).append(table).append(" SET ")
            // SET values take the first slots and where arguments take the rest, matching the
            // order of the ? marks in the text.
            val args = arrayOfNulls<Any?>(values.size() + (whereArgs?.size ?: 0))
            var i = 0
            // Each column and its value are added in the same pass, so args follows the keySet
            // order, whatever that order is. For example, name=a and age=3, with where id=?,
            // argument 7 and conflict 5, give UPDATE OR REPLACE trip SET name=?,age=? WHERE id=?
            // bound to a, 3, 7.
            for (column in values.keySet()) {
                sql.append(if (i > 0) "," else "").append(column).append("=?")
                args[i++] = values.get(column)
            }
            whereArgs?.forEach { args[i++] = it }
            // The WHERE text comes after the SET list, so its placeholders line up with the where
            // arguments, which were placed after the values.
            if (!whereClause.isNullOrEmpty()) sql.append(" WHERE ").append(whereClause)
            val statement = compileStatement(sql.toString())
            SimpleSQLiteQuery.bind(statement, args)
            return statement.executeUpdateDelete()
        }

        override fun execSQL(sql: String) = db.execSQL(sql)
        override fun execSQL(sql: String, bindArgs: Array<out Any?>) = db.execSQL(sql, bindArgs)
        override val isReadOnly: Boolean
            get() = db.isReadOnly
        override val isOpen: Boolean
            get() = db.isOpen
        override fun needUpgrade(newVersion: Int): Boolean = db.needUpgrade(newVersion)
        override val path: String?
            get() = db.path
        override fun setLocale(locale: Locale) = db.setLocale(locale)
        override fun setMaxSqlCacheSize(cacheSize: Int) = db.setMaxSqlCacheSize(cacheSize)
        override fun setForeignKeyConstraintsEnabled(enabled: Boolean) = db.setForeignKeyConstraintsEnabled(enabled)
        override fun enableWriteAheadLogging(): Boolean = db.enableWriteAheadLogging()
        override fun disableWriteAheadLogging() = db.disableWriteAheadLogging()
        override val isWriteAheadLoggingEnabled: Boolean
            get() = db.isWriteAheadLoggingEnabled
        override val attachedDbs: List<Pair<String, String>>?
            get() = db.attachedDbs
        override val isDatabaseIntegrityOk: Boolean
            get() = db.isDatabaseIntegrityOk
        override fun close() = db.close()

        companion object {
            // One shared empty selection-argument array, so queries do not allocate their own.
            private val EMPTY = arrayOf<String>()
            private val CONFLICT_VALUES =
                arrayOf("", "OR ROLLBACK ", "OR ABORT ", "OR FAIL ", "OR IGNORE ", "OR REPLACE ")
        }
    }
}

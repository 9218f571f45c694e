/*
 * Adapts a framework SQLiteProgram to the support-library program interface by forwarding each
 * bind, clear and close call unchanged to the wrapped object. It is open so the statement wrapper
 * can extend it. The cursor factory uses it to bind query arguments. SQLite binding indices start
 * at 1.
 */
package app.database

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram as SqliteProgram

open class SqliteProgramWrapper(private val delegate: SQLiteProgram) : SqliteProgram {
    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun clearBindings() {
        delegate.clearBindings()
    }

    override fun close() {
        delegate.close()
    }
}

/*
 * Makes a framework SQLiteStatement fit the support statement interface. Binding is inherited from
 * the parent wrapper, which holds this same statement object. The execute and simple-query calls
 * forward to it directly.
 */
package app.database

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement as SqliteStatement

class SqliteStatementWrapper(private val statement: SQLiteStatement) :
    SqliteProgramWrapper(statement), SqliteStatement {
    override fun execute() {
        statement.execute()
    }

    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }

    override fun executeInsert(): Long {
        return statement.executeInsert()
    }

    override fun simpleQueryForLong(): Long = statement.simpleQueryForLong()

    override fun simpleQueryForString(): String? = statement.simpleQueryForString()
}

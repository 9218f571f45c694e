/*
 * Builds a SqliteOpenHelperImpl from each support-library configuration, passing on only its
 * context, name, callback and no-backup flag.
 */
package app.database

import androidx.sqlite.db.SupportSQLiteOpenHelper as SqliteOpenHelper

class SqliteOpenHelperFactory : SqliteOpenHelper.Factory {
    override fun create(configuration: SqliteOpenHelper.Configuration): SqliteOpenHelper {
        return SqliteOpenHelperImpl(
            configuration.context,
            configuration.name,
            configuration.callback,
            configuration.useNoBackupDirectory
        )
    }
}

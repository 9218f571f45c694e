/*
 * Counts the rows of locationdata on the given connection and returns the count as an Integer.
 */
package app.location2;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class LocationCountQuery implements kotlin.jvm.functions.Function1 {
  @Override
  public final Object invoke(Object obj) {
    String sql = "SELECT COUNT(*) FROM locationdata";
    SQLiteStatement statementCompileStatement = ((SQLiteConnection) obj).prepare(sql);
    try {
      // COUNT(*) yields one row, so the null branch is a guard; the long count is narrowed to int.
      return !statementCompileStatement.step() || statementCompileStatement.isNull(0) ? null : Integer.valueOf((int) statementCompileStatement.getLong(0));
    } finally {
      statementCompileStatement.close();
    }
  }
}

package app.location2;

import sqlite.SupportDatabase;
import sqlite.SupportStatement;

public final class LocationCountQuery implements K7.l_2 {
  @Override
  public final Object invoke(Object obj) {
    String sql = "SELECT COUNT(*) FROM locationdata";
    SupportStatement statementCompileStatement = ((SupportDatabase) obj).compileQuery(sql);
    try {
      // Returns null when no row comes back or the count is NULL. Otherwise it returns the count
      // narrowed to int.
      return !statementCompileStatement.step() || statementCompileStatement.isNull(0) ? null : Integer.valueOf((int) statementCompileStatement.getLong(0));
    } finally {
      statementCompileStatement.close();
    }
  }
}

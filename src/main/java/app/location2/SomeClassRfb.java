/*
 * Loads one locationdata row by id through the given SQLiteConnection and maps it onto a
 * LatLngRequest, or returns null when no row has that id. Column indexes are resolved by name
 * before stepping, the statement is stepped at most once, and it is closed in finally whatever
 * happens. The field mapping matches the one LocationPageQuery uses for its pages, so a column
 * change must be made in both.
 */
package app.location2;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.util.AdInitializer;

public final class SomeClassRfb implements kotlin.jvm.functions.Function1 {
  /**
   * Key of the row to load; it is widened to long before binding.
   */
  public final int locationId;

  public SomeClassRfb(int locationId) {
    this.locationId = locationId;
  }

  @Override
  public final Object invoke(Object obj) {
    SQLiteConnection database = (SQLiteConnection) obj;
    int id = this.locationId;
    // SQLite column names ignore case, so ID matches the id column, and == is SQLite's equality
    // test, the same as =.
    String sql = "SELECT * FROM locationdata WHERE ID ==?";
    SQLiteStatement statementCompileStatement = database.prepare(sql);
    // Widening an int to long cannot fail, so doing it before the try leaves no gap between
    // prepare and the finally that closes the statement.
    long idLong = id;
    try {
      statementCompileStatement.bindLong(1, idLong);
      // Every index is looked up by name from AdInitializer.getColumnIndex before step, and the
      // single-row read below uses them instead of fixed positions.
      int iColumnIndexOrThrow = AdInitializer.getColumnIndex(statementCompileStatement, "id");
      int iColumnIndexOrThrow2 = AdInitializer.getColumnIndex(statementCompileStatement, "duration");
      int iColumnIndexOrThrow3 = AdInitializer.getColumnIndex(statementCompileStatement, "distance");
      int iColumnIndexOrThrow4 = AdInitializer.getColumnIndex(statementCompileStatement, "startDateTime");
      int iColumnIndexOrThrow5 = AdInitializer.getColumnIndex(statementCompileStatement, "endDateTime");
      int iColumnIndexOrThrow6 = AdInitializer.getColumnIndex(statementCompileStatement, "maxSpeed");
      int iColumnIndexOrThrow7 = AdInitializer.getColumnIndex(statementCompileStatement, "showMapTrack");
      int iColumnIndexOrThrow8 = AdInitializer.getColumnIndex(statementCompileStatement, "averageSpeed");
      int iColumnIndexOrThrow9 = AdInitializer.getColumnIndex(statementCompileStatement, "startAddress");
      int iColumnIndexOrThrow10 = AdInitializer.getColumnIndex(statementCompileStatement, "endAddress");
      int iColumnIndexOrThrow11 = AdInitializer.getColumnIndex(statementCompileStatement, "latLngEncodedData");
      int iColumnIndexOrThrow12 = AdInitializer.getColumnIndex(statementCompileStatement, "startEndLatLng");
      int iColumnIndexOrThrow13 = AdInitializer.getColumnIndex(statementCompileStatement, "snapshotPath");
      int iColumnIndexOrThrow14 = AdInitializer.getColumnIndex(statementCompileStatement, "startDegree");
      int iColumnIndexOrThrow15 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpString1");
      int iColumnIndexOrThrow16 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpString2");
      int iColumnIndexOrThrow17 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpString3");
      int iColumnIndexOrThrow18 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpString4");
      int iColumnIndexOrThrow19 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpString5");
      int iColumnIndexOrThrow20 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpString6");
      int iColumnIndexOrThrow21 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpString7");
      int iColumnIndexOrThrow22 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpLong1");
      int iColumnIndexOrThrow23 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpLong2");
      int iColumnIndexOrThrow24 = AdInitializer.getColumnIndex(statementCompileStatement, "tmpLong3");
      // Stays null unless step finds a row, which is how a missing id reaches the caller.
      LatLngRequest latLngRequest = null;
      // Only the first matching row is read; step is not called again.
      if (statementCompileStatement.step()) {
        LatLngRequest latLngRequest2 = new LatLngRequest();
        // The id is read as long and narrowed to int; distance, maxSpeed and averageSpeed are read
        // as double and narrowed to float.
        latLngRequest2.id = (int) statementCompileStatement.getLong(iColumnIndexOrThrow);
        latLngRequest2.duration = statementCompileStatement.getLong(iColumnIndexOrThrow2);
        latLngRequest2.distance = (float) statementCompileStatement.getDouble(iColumnIndexOrThrow3);
        latLngRequest2.startDateTime = statementCompileStatement.getLong(iColumnIndexOrThrow4);
        latLngRequest2.endDateTime = statementCompileStatement.getLong(iColumnIndexOrThrow5);
        latLngRequest2.maxSpeed = (float) statementCompileStatement.getDouble(iColumnIndexOrThrow6);
        // Any nonzero showMapTrack after narrowing to int, such as 1, gives true; 0 gives false.
        latLngRequest2.showMapTrack = (int) statementCompileStatement.getLong(iColumnIndexOrThrow7) != 0;
        latLngRequest2.averageSpeed = (float) statementCompileStatement.getDouble(iColumnIndexOrThrow8);
        // Each text column goes through isNull first so a NULL cell maps to Java null.
        latLngRequest2.startAddress = statementCompileStatement.isNull(iColumnIndexOrThrow9) ? null : statementCompileStatement.getText(iColumnIndexOrThrow9);
        latLngRequest2.endAddress = statementCompileStatement.isNull(iColumnIndexOrThrow10) ? null : statementCompileStatement.getText(iColumnIndexOrThrow10);
        latLngRequest2.latLngEncodedData = statementCompileStatement.isNull(iColumnIndexOrThrow11) ? null : statementCompileStatement.getText(iColumnIndexOrThrow11);
        latLngRequest2.startEndLatLng = statementCompileStatement.isNull(iColumnIndexOrThrow12) ? null : statementCompileStatement.getText(iColumnIndexOrThrow12);
        latLngRequest2.snapshotPath = statementCompileStatement.isNull(iColumnIndexOrThrow13) ? null : statementCompileStatement.getText(iColumnIndexOrThrow13);
        // startDegree is the one numeric field given a NULL check, so a NULL keeps it null; a
        // stored 90.0 becomes Float 90.0.
        latLngRequest2.startDegree = statementCompileStatement.isNull(iColumnIndexOrThrow14) ? null : Float.valueOf((float) statementCompileStatement.getDouble(iColumnIndexOrThrow14));
        latLngRequest2.tmpString1 = statementCompileStatement.isNull(iColumnIndexOrThrow15) ? null : statementCompileStatement.getText(iColumnIndexOrThrow15);
        latLngRequest2.tmpString2 = statementCompileStatement.isNull(iColumnIndexOrThrow16) ? null : statementCompileStatement.getText(iColumnIndexOrThrow16);
        latLngRequest2.tmpString3 = statementCompileStatement.isNull(iColumnIndexOrThrow17) ? null : statementCompileStatement.getText(iColumnIndexOrThrow17);
        latLngRequest2.tmpString4 = statementCompileStatement.isNull(iColumnIndexOrThrow18) ? null : statementCompileStatement.getText(iColumnIndexOrThrow18);
        latLngRequest2.tmpString5 = statementCompileStatement.isNull(iColumnIndexOrThrow19) ? null : statementCompileStatement.getText(iColumnIndexOrThrow19);
        latLngRequest2.tmpString6 = statementCompileStatement.isNull(iColumnIndexOrThrow20) ? null : statementCompileStatement.getText(iColumnIndexOrThrow20);
        latLngRequest2.tmpString7 = statementCompileStatement.isNull(iColumnIndexOrThrow21) ? null : statementCompileStatement.getText(iColumnIndexOrThrow21);
        // The tmpLong columns, like duration and the two timestamps, get no NULL check and are
        // read straight with getLong.
        latLngRequest2.tmpLong1 = statementCompileStatement.getLong(iColumnIndexOrThrow22);
        latLngRequest2.tmpLong2 = statementCompileStatement.getLong(iColumnIndexOrThrow23);
        latLngRequest2.tmpLong3 = statementCompileStatement.getLong(iColumnIndexOrThrow24);
        latLngRequest = latLngRequest2;
      }
      // The object is handed back only after the finally block below has closed the statement.
      return latLngRequest;
    } finally {
      // Closing in finally frees the statement on every path, including when a column read throws.
      statementCompileStatement.close();
    }
  }
}

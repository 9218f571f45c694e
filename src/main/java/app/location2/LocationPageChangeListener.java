/*
 * Writes new start and end addresses plus startEndLatLng into one locationdata row, chosen by id,
 * through the given SQLiteConnection, and returns what AdHelper.getChangeCount reports for that
 * connection afterwards.
 */
package app.location2;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.ads.AdHelper;

public final class LocationPageChangeListener implements kotlin.jvm.functions.Function1 {
  public final String startAddress;
  public final String endAddress;
  public final String startEndLatLng;
  public final int locationId;

  public LocationPageChangeListener(String startAddress, String endAddress, String startEndLatLng, int locationId) {
    this.startAddress = startAddress;
    this.endAddress = endAddress;
    this.startEndLatLng = startEndLatLng;
    this.locationId = locationId;
  }

  @Override
  public final Object invoke(Object obj) {
    SQLiteConnection database = (SQLiteConnection) obj;
    int id = this.locationId;
    String sql = "UPDATE locationdata SET startAddress = ?, endAddress= ?, startEndLatLng = ? WHERE id ==?";
    SQLiteStatement statementCompileStatement = database.prepare(sql);
    try {
      String start = this.startAddress;
      // Each null field is bound as SQL NULL, so passing null clears that column in the row.
      if (start == null) {
        statementCompileStatement.bindNull(1);
      } else {
        statementCompileStatement.bindText(1, start);
      }
      String end = this.endAddress;
      if (end == null) {
        statementCompileStatement.bindNull(2);
      } else {
        statementCompileStatement.bindText(2, end);
      }
      String latLng = this.startEndLatLng;
      if (latLng == null) {
        statementCompileStatement.bindNull(3);
      } else {
        statementCompileStatement.bindText(3, latLng);
      }
      long idLong = id;
      // Parameter 4 is the WHERE id; parameters 1 to 3 follow the column order in the SET clause.
      statementCompileStatement.bindLong(4, idLong);
      // An UPDATE yields no result rows, so one step runs it to completion.
      statementCompileStatement.step();
      return AdHelper.getChangeCount(database);
    } finally {
      statementCompileStatement.close();
    }
  }
}

/*
 * Updates the two address columns of one locationdata row on a given SQLiteConnection and returns
 * whatever AdHelper.getChangeCount gives for that connection after the write.
 */
package app.location2;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.ads.AdHelper;

/**
 * Like LocationPageChangeListener, but startEndLatLng is left untouched.
 */
public final class BaseSpeedLimitLine implements kotlin.jvm.functions.Function1 {
  public final String startAddress;
  public final String endAddress;
  public final int locationId;

  /**
   * Takes the id first, unlike LocationPageChangeListener, which takes it last.
   */
  public BaseSpeedLimitLine(int locationId, String startAddress, String endAddress) {
    this.startAddress = startAddress;
    this.endAddress = endAddress;
    this.locationId = locationId;
  }

  @Override
  public final Object invoke(Object obj) {
    SQLiteConnection database = (SQLiteConnection) obj;
    int id = this.locationId;
    String sql = "UPDATE locationdata SET startAddress = ?, endAddress= ? WHERE id ==?";
    SQLiteStatement statementCompileStatement = database.prepare(sql);
    try {
      String start = this.startAddress;
      // A null address is bound as SQL NULL, so the update clears the column rather than skipping
      // it.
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
      long idLong = id;
      // The id is parameter 3, matching the third ? in the statement; if no row has it, nothing
      // changes.
      statementCompileStatement.bindLong(3, idLong);
      statementCompileStatement.step();
      return AdHelper.getChangeCount(database);
    } finally {
      // Closing in finally frees the prepared statement even when a bind or step throws.
      statementCompileStatement.close();
    }
  }
}

package app.location2;

import sqlite.SupportDatabase;
import sqlite.SupportStatement;

import app.ads.AdHelper;

/**
 * Like LocationAddressUpdate, but startEndLatLng is left untouched.
 */
public final class LocationAddressOnlyUpdate implements K7.l_2 {
  public final String startAddress;
  public final String endAddress;
  public final int locationId;

  /**
   * Takes the id first, unlike LocationAddressUpdate, which takes it last.
   */
  public LocationAddressOnlyUpdate(int locationId, String startAddress, String endAddress) {
    this.startAddress = startAddress;
    this.endAddress = endAddress;
    this.locationId = locationId;
  }

  @Override
  public final Object invoke(Object obj) {
    SupportDatabase database = (SupportDatabase) obj;
    int id = this.locationId;
    String sql = "UPDATE locationdata SET startAddress = ?, endAddress= ? WHERE id ==?";
    SupportStatement statementCompileStatement = database.compileQuery(sql);
    try {
      String start = this.startAddress;
      // A null address binds SQL NULL and clears that column.
      if (start == null) {
        statementCompileStatement.bindNull(1);
      } else {
        statementCompileStatement.bindString(1, start);
      }
      String end = this.endAddress;
      if (end == null) {
        statementCompileStatement.bindNull(2);
      } else {
        statementCompileStatement.bindString(2, end);
      }
      long idLong = id;
      // Index 3 is the WHERE id placeholder, the last one in sql.
      statementCompileStatement.bindLong(3, idLong);
      statementCompileStatement.step();
      return AdHelper.getChangeCount(database);
    } finally {
      statementCompileStatement.close();
    }
  }
}

/*
 * Reads one page of locationdata rows, newest id first, and maps each row onto a LatLngRequest.
 * The page size is fixed at ten and the starting row comes from offset, so a caller pages by
 * passing 0, 10, 20 and so on. Column indexes are looked up by name once, before stepping, and
 * reused for every row. The statement is closed in finally, and the list comes back empty when the
 * offset is past the last row.
 */
package app.location2;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.util.AdInitializer;

import java.util.ArrayList;

public final class LocationPageQuery implements kotlin.jvm.functions.Function1 {
  /**
   * Number of rows to skip before the page starts; it is bound as the OFFSET parameter unchanged.
   */
  public final int offset;

  public LocationPageQuery(int offset) {
    this.offset = offset;
  }

  @Override
  public final Object invoke(Object obj) {
    SQLiteConnection database = (SQLiteConnection) obj;
    int pageOffset = this.offset;
    // ORDER BY ID DESC puts the highest ids first; with offset 20 the query skips the twenty
    // newest rows and returns ranks 21 to 30.
    String sql = "SELECT * FROM locationdata ORDER BY ID DESC LIMIT ? OFFSET ?";
    SQLiteStatement statementCompileStatement = database.prepare(sql);
    try {
      // Parameter 1 is the LIMIT, so each call returns at most ten rows.
      statementCompileStatement.bindLong(1, 10L);
      statementCompileStatement.bindLong(2, pageOffset);
      // Each index is taken from AdInitializer.getColumnIndex by name before the first step, so
      // the loop below reads columns by these indexes rather than fixed positions.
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
      // Raw ArrayList holding one LatLngRequest per row, in the query's descending id order.
      ArrayList arrayList = new ArrayList();
      // step returns false once rows run out, which also ends the loop at once for an empty table.
      while (statementCompileStatement.step()) {
        LatLngRequest latLngRequest = new LatLngRequest();
        // getLong reads the id, which is narrowed to int; distance, maxSpeed and averageSpeed are
        // likewise read as double and narrowed to float.
        latLngRequest.id = (int) statementCompileStatement.getLong(iColumnIndexOrThrow);
        latLngRequest.duration = statementCompileStatement.getLong(iColumnIndexOrThrow2);
        latLngRequest.distance = (float) statementCompileStatement.getDouble(iColumnIndexOrThrow3);
        latLngRequest.startDateTime = statementCompileStatement.getLong(iColumnIndexOrThrow4);
        latLngRequest.endDateTime = statementCompileStatement.getLong(iColumnIndexOrThrow5);
        latLngRequest.maxSpeed = (float) statementCompileStatement.getDouble(iColumnIndexOrThrow6);
        // showMapTrack is an integer flag: after narrowing to int, any nonzero value such as 1
        // gives true and 0 gives false.
        latLngRequest.showMapTrack = (int) statementCompileStatement.getLong(iColumnIndexOrThrow7) != 0;
        latLngRequest.averageSpeed = (float) statementCompileStatement.getDouble(iColumnIndexOrThrow8);
        // Text columns are checked with isNull first, so a NULL cell becomes a Java null instead
        // of going through getText.
        latLngRequest.startAddress = statementCompileStatement.isNull(iColumnIndexOrThrow9) ? null : statementCompileStatement.getText(iColumnIndexOrThrow9);
        latLngRequest.endAddress = statementCompileStatement.isNull(iColumnIndexOrThrow10) ? null : statementCompileStatement.getText(iColumnIndexOrThrow10);
        latLngRequest.latLngEncodedData = statementCompileStatement.isNull(iColumnIndexOrThrow11) ? null : statementCompileStatement.getText(iColumnIndexOrThrow11);
        latLngRequest.startEndLatLng = statementCompileStatement.isNull(iColumnIndexOrThrow12) ? null : statementCompileStatement.getText(iColumnIndexOrThrow12);
        latLngRequest.snapshotPath = statementCompileStatement.isNull(iColumnIndexOrThrow13) ? null : statementCompileStatement.getText(iColumnIndexOrThrow13);
        // startDegree is the only numeric column read through isNull, so a NULL there stays null
        // in the object.
        latLngRequest.startDegree = statementCompileStatement.isNull(iColumnIndexOrThrow14) ? null : (float) statementCompileStatement.getDouble(iColumnIndexOrThrow14);
        latLngRequest.tmpString1 = statementCompileStatement.isNull(iColumnIndexOrThrow15) ? null : statementCompileStatement.getText(iColumnIndexOrThrow15);
        latLngRequest.tmpString2 = statementCompileStatement.isNull(iColumnIndexOrThrow16) ? null : statementCompileStatement.getText(iColumnIndexOrThrow16);
        latLngRequest.tmpString3 = statementCompileStatement.isNull(iColumnIndexOrThrow17) ? null : statementCompileStatement.getText(iColumnIndexOrThrow17);
        latLngRequest.tmpString4 = statementCompileStatement.isNull(iColumnIndexOrThrow18) ? null : statementCompileStatement.getText(iColumnIndexOrThrow18);
        latLngRequest.tmpString5 = statementCompileStatement.isNull(iColumnIndexOrThrow19) ? null : statementCompileStatement.getText(iColumnIndexOrThrow19);
        latLngRequest.tmpString6 = statementCompileStatement.isNull(iColumnIndexOrThrow20) ? null : statementCompileStatement.getText(iColumnIndexOrThrow20);
        latLngRequest.tmpString7 = statementCompileStatement.isNull(iColumnIndexOrThrow21) ? null : statementCompileStatement.getText(iColumnIndexOrThrow21);
        // The three tmpLong columns, like duration and the timestamps, are read with getLong
        // without a NULL check.
        latLngRequest.tmpLong1 = statementCompileStatement.getLong(iColumnIndexOrThrow22);
        latLngRequest.tmpLong2 = statementCompileStatement.getLong(iColumnIndexOrThrow23);
        latLngRequest.tmpLong3 = statementCompileStatement.getLong(iColumnIndexOrThrow24);
        arrayList.add(latLngRequest);
      }
      return arrayList;
    } finally {
      // The finally block closes the statement whether the loop ends normally or a read throws, so
      // the connection is not left holding an open statement.
      statementCompileStatement.close();
    }
  }
}

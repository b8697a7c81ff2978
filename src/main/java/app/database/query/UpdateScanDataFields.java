/*
 * Supplies a shared update of scan_data with nine placeholders: scannedType, scannedImg, time,
 * result, date, sqlDate, bookMark and note at 1 to 8, then scannedId at 9.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateScanDataFields extends SharedSQLiteStatement {
  public UpdateScanDataFields(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update scan_data set scannedType=?, scannedImg=?, time=?, result=?, date=?, sqlDate=?,bookMark=?,note=? WHERE scannedId=?";
    return _query;
  }
}

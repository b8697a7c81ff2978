/*
 * Supplies the shared update used by updateScanAllById: nine scan_data columns at parameters 1 to
 * 9, in the listed order, then scannedId at parameter 10.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateScanAll extends SharedSQLiteStatement {
  public UpdateScanAll(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update scan_data set scannedCode=?, scannedType=?,scannedImg=?, time=?,result=?,date=?,sqlDate=?,bookMark=?,note=?  WHERE scannedId=?";
    return _query;
  }
}

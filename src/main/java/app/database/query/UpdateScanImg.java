/*
 * Supplies the shared statement that sets scannedImg at parameter 1 on the scan_data row whose
 * scannedId is parameter 2.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateScanImg extends SharedSQLiteStatement {
  public UpdateScanImg(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update scan_data set scannedImg=? WHERE scannedId=?";
    return _query;
  }
}

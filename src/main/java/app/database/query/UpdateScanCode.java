/*
 * Supplies the shared statement that sets scannedCode, scannedImg and result at parameters 1 to 3
 * on the scan_data row keyed by scannedId at 4.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateScanCode extends SharedSQLiteStatement {
  public UpdateScanCode(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update scan_data set scannedCode=?, scannedImg=?,result=?  WHERE scannedId=?";
    return _query;
  }
}

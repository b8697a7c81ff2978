/*
 * Supplies the shared statement that deletes every row of scan_data, used by
 * ScanHistoryDaoImpl.deleteAllScanData() between acquire() and release().
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearScanData extends SharedSQLiteStatement {
  public ClearScanData(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM scan_data";
    return _query;
  }
}

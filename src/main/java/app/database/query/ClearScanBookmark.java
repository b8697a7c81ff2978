/*
 * Supplies the shared statement that deletes every row of scan_data_bookmark; ScanHistoryDaoImpl
 * runs it through clearTable() for deleteAllScanBookmark().
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearScanBookmark extends SharedSQLiteStatement {
  public ClearScanBookmark(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM scan_data_bookmark";
    return _query;
  }
}

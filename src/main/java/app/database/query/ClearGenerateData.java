/*
 * Supplies the shared statement that deletes every row of generate_data, used by
 * ScanHistoryDaoImpl.deleteAllGenerateData() between acquire() and release().
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearGenerateData extends SharedSQLiteStatement {
  public ClearGenerateData(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM generate_data";
    return _query;
  }
}

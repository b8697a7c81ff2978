/*
 * Supplies the shared statement that deletes every row of generate_bookmark_data;
 * ScanHistoryDaoImpl runs it through clearTable() for deleteAllGenerateBookmark().
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearGenerateBookmark extends SharedSQLiteStatement {
  public ClearGenerateBookmark(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM generate_bookmark_data";
    return _query;
  }
}

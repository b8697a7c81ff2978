/*
 * Supplies the shared statement "DELETE FROM card_bookmark_data", which empties that table;
 * ScanHistoryDaoImpl runs it through clearTable() for deleteAllCardBookmark().
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearCardBookmark extends SharedSQLiteStatement {
  public ClearCardBookmark(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM card_bookmark_data";
    return _query;
  }
}

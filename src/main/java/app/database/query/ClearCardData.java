/*
 * Supplies the shared statement that deletes every row of card_data; ScanHistoryDaoImpl runs it
 * through clearTable() for deleteAllCardData().
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearCardData extends SharedSQLiteStatement {
  public ClearCardData(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM card_data";
    return _query;
  }
}

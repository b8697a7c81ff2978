/*
 * Supplies the shared statement that sets bookMark (parameter 1) and sqlDate (parameter 2) on the
 * generate_data row whose scannedId is parameter 3.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateGenerateBookmark extends SharedSQLiteStatement {
  public UpdateGenerateBookmark(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update generate_data set bookMark=?,sqlDate=? WHERE scannedId=?";
    return _query;
  }
}

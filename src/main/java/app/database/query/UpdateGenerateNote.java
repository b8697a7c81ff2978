/*
 * Supplies the shared statement that sets note at parameter 1 on the generate_data row whose
 * scannedId is parameter 2.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateGenerateNote extends SharedSQLiteStatement {
  public UpdateGenerateNote(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update generate_data set note=?  WHERE  scannedId=?";
    return _query;
  }
}

/*
 * Supplies the shared update that sets scannedType, time, sqlDate, bookMark and note at parameters
 * 1 to 5 on the generate_data row whose scannedId is parameter 6.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateGenerateDataFields extends SharedSQLiteStatement {
  public UpdateGenerateDataFields(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update generate_data set scannedType=?, time=?,sqlDate=?,bookMark=?,note=?  WHERE scannedId=?";
    return _query;
  }
}

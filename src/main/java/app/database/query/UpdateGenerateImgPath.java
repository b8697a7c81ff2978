/*
 * Supplies the shared statement that sets generateImgPath and stylishQRModel at parameters 1 and 2
 * on the generate_data row keyed by scannedId at 3.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateGenerateImgPath extends SharedSQLiteStatement {
  public UpdateGenerateImgPath(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update generate_data set generateImgPath=?,stylishQRModel=? WHERE scannedId=?";
    return _query;
  }
}

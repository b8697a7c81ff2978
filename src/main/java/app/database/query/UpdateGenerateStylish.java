/*
 * Supplies a shared update of generate_data with eight placeholders: scannedType, stylishQRModel,
 * generateImgPath, time, sqlDate, bookMark and note at 1 to 7, then scannedId at 8.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateGenerateStylish extends SharedSQLiteStatement {
  public UpdateGenerateStylish(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update generate_data set scannedType=?,stylishQRModel=?,generateImgPath=?, time=?,sqlDate=?,bookMark=?,note=?  WHERE scannedId=?";
    return _query;
  }
}

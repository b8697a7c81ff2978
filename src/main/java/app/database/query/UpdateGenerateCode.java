/*
 * Supplies the shared statement that sets scannedCode and generateImgPath at parameters 1 and 2 on
 * the generate_data row keyed by scannedId at 3.
 */
package app.database.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateGenerateCode extends SharedSQLiteStatement {
  public UpdateGenerateCode(RoomDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    final String _query = "Update generate_data set scannedCode=?, generateImgPath=?  WHERE scannedId=?";
    return _query;
  }
}

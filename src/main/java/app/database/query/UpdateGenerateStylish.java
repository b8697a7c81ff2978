package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds type, stylishQRModel, generateImgPath, time, sqlDate, bookMark and note at 1 to 7, with id
 * at 8.
 */
public final class UpdateGenerateStylish extends p_2 {
  public UpdateGenerateStylish(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update generate_data set scannedType=?,stylishQRModel=?,generateImgPath=?, time=?,sqlDate=?,bookMark=?,note=?  WHERE scannedId=?";
    return _query;
  }
}

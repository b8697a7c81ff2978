package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds generateImgPath at 1, stylishQRModel at 2 and scannedId at 3.
 */
public final class UpdateGenerateImgPath extends p_2 {
  public UpdateGenerateImgPath(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update generate_data set generateImgPath=?,stylishQRModel=? WHERE scannedId=?";
    return _query;
  }
}

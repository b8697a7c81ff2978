package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds scannedCode at 1, generateImgPath at 2 and scannedId at 3.
 */
public final class UpdateGenerateCode extends p_2 {
  public UpdateGenerateCode(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update generate_data set scannedCode=?, generateImgPath=?  WHERE scannedId=?";
    return _query;
  }
}

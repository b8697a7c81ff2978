package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds scannedCode at 1, scannedImg at 2, result at 3 and scannedId at 4.
 */
public final class UpdateScanCode extends p_2 {
  public UpdateScanCode(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update scan_data set scannedCode=?, scannedImg=?,result=?  WHERE scannedId=?";
    return _query;
  }
}

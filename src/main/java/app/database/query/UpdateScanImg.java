package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds scannedImg at 1 and scannedId at 2; other columns are kept.
 */
public final class UpdateScanImg extends p_2 {
  public UpdateScanImg(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update scan_data set scannedImg=? WHERE scannedId=?";
    return _query;
  }
}

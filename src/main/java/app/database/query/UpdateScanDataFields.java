package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds type through note at 1 to 8 and scannedId at 9; scannedCode is left as it is.
 */
public final class UpdateScanDataFields extends p_2 {
  public UpdateScanDataFields(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update scan_data set scannedType=?, scannedImg=?, time=?, result=?, date=?, sqlDate=?,bookMark=?,note=? WHERE scannedId=?";
    return _query;
  }
}

package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds nine columns at 1 to 9 and scannedId at 10; isFromScan and stylishQRModel are kept.
 */
public final class UpdateScanAll extends p_2 {
  public UpdateScanAll(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update scan_data set scannedCode=?, scannedType=?,scannedImg=?, time=?,result=?,date=?,sqlDate=?,bookMark=?,note=?  WHERE scannedId=?";
    return _query;
  }
}

package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds bookMark at 1, sqlDate at 2 and scannedId at 3.
 */
public final class UpdateScanBookmark extends p_2 {
  public UpdateScanBookmark(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update scan_data set bookMark=?,sqlDate=? WHERE scannedId=?";
    return _query;
  }
}

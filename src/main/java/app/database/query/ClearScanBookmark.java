package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Deletes every row of scan_data_bookmark; scan_data is left untouched.
 */
public final class ClearScanBookmark extends p_2 {
  public ClearScanBookmark(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "DELETE FROM scan_data_bookmark";
    return _query;
  }
}

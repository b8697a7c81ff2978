package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Deletes every row of scan_data; used by deleteAllScanData.
 */
public final class ClearScanData extends p_2 {
  public ClearScanData(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "DELETE FROM scan_data";
    return _query;
  }
}

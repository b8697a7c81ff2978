package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Deletes every row of generate_data; used by deleteAllGenerateData.
 */
public final class ClearGenerateData extends p_2 {
  public ClearGenerateData(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "DELETE FROM generate_data";
    return _query;
  }
}

package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Deletes every row of generate_bookmark_data; generate_data is left untouched.
 */
public final class ClearGenerateBookmark extends p_2 {
  public ClearGenerateBookmark(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "DELETE FROM generate_bookmark_data";
    return _query;
  }
}

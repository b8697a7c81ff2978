package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Deletes every row of card_bookmark_data; card_data is not affected.
 */
public final class ClearCardBookmark extends p_2 {
  public ClearCardBookmark(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "DELETE FROM card_bookmark_data";
    return _query;
  }
}

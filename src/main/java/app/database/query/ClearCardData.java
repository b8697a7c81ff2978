package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Deletes every row of card_data; card_bookmark_data is not affected.
 */
public final class ClearCardData extends p_2 {
  public ClearCardData(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "DELETE FROM card_data";
    return _query;
  }
}

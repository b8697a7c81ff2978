package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds type, time, sqlDate, bookMark and note at 1 to 5, with id at 6.
 */
public final class UpdateGenerateDataFields extends p_2 {
  public UpdateGenerateDataFields(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update generate_data set scannedType=?, time=?,sqlDate=?,bookMark=?,note=?  WHERE scannedId=?";
    return _query;
  }
}

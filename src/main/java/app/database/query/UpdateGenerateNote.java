package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds the note at 1 and scannedId at 2; only note changes.
 */
public final class UpdateGenerateNote extends p_2 {
  public UpdateGenerateNote(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update generate_data set note=?  WHERE  scannedId=?";
    return _query;
  }
}

package app.database.query;

import b2.i_2;
import b2.p_2;

/**
 * Binds the note at 1 and scannedId at 2; only note changes.
 */
public final class UpdateScanNote extends p_2 {
  public UpdateScanNote(i_2 __db) {
    super(__db);
  }

  @Override
  public final String b() {
    final String _query = "Update scan_data set note=? WHERE  scannedId=?";
    return _query;
  }
}

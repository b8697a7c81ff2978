/*
 * Turns one ScanDataEntity into a row of scan_data. createQuery() gives a twelve-column INSERT OR
 * ABORT, and bind() fills placeholders 1 to 12 from the entity's getters in the same order as the
 * column list. Each nullable string goes through bindNull() when absent, and the int-like fields
 * are bound as longs.
 */
package app.database.query;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

public final class ScanDataInsert extends EntityInsertionAdapter<Object> {
  public ScanDataInsert(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns a scannedId of 0 into NULL; under OR ABORT a row that breaks a constraint
    // makes the insert throw and leaves the existing row in place.
    return "INSERT OR ABORT INTO `scan_data` (`scannedId`,`scannedCode`,`scannedType`,`scannedImg`,`time`,`result`,`date`,`sqlDate`,`bookMark`,`isFromScan`,`stylishQRModel`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object item) {
    // Any item that is not a ScanDataEntity fails this cast before binding.
    ScanDataEntity entity = (ScanDataEntity) item;
    statement.bindLong(1, entity.getScannedId());
    if (entity.getScannedCode() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getScannedCode());
    }
    if (entity.getScannedType() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getScannedType());
    }
    if (entity.getScannedImg() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getScannedImg());
    }
    if (entity.getTime() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getTime());
    }
    if (entity.getResult() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getResult());
    }
    if (entity.getDate() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getDate());
    }
    if (entity.getSqlDate() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getSqlDate());
    }
    statement.bindLong(9, entity.getBookMark());
    // In this table bookMark is parameter 9 and isFromScan parameter 10, with true stored as 1 and
    // false as 0.
    final int _tmp = entity.isFromScan() ? 1 : 0;
    statement.bindLong(10, _tmp);
    if (entity.getStylishQRModel() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.getStylishQRModel());
    }
    if (entity.getNote() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.getNote());
    }
  }
}

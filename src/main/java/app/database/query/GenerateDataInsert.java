/*
 * Turns one GenerateDataEntity into a row of generate_data. createQuery() gives the ten-column
 * INSERT OR ABORT, and bind() fills its placeholders from the entity's getters in column order.
 * The DAO's insertGenerateData and insertAllGenerateData call it inside their own transactions.
 */
package app.database.query;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;

public final class GenerateDataInsert extends EntityInsertionAdapter<Object> {
  public GenerateDataInsert(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) sends a scannedId of 0 as NULL; OR ABORT makes a constraint conflict throw
    // instead of overwriting the existing row.
    return "INSERT OR ABORT INTO `generate_data` (`scannedId`,`scannedCode`,`scannedType`,`time`,`sqlDate`,`isFromScan`,`generateImgPath`,`stylishQRModel`,`bookMark`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object item) {
    // The cast means an item of any other type throws ClassCastException before anything is bound.
    GenerateDataEntity entity = (GenerateDataEntity) item;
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
    if (entity.getTime() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getTime());
    }
    if (entity.getSqlDate() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getSqlDate());
    }
    // isFromScan is stored as 1 or 0, and the DAO reads any nonzero value back as true.
    final int _tmp = entity.isFromScan() ? 1 : 0;
    statement.bindLong(6, _tmp);
    if (entity.getGenerateImgPath() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getGenerateImgPath());
    }
    if (entity.getStylishQRModel() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getStylishQRModel());
    }
    statement.bindLong(9, entity.getBookMark());
    if (entity.getNote() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getNote());
    }
  }
}

/*
 * Binds a ScanDataEntity into the twelve-column INSERT OR REPLACE on scan_data. The bind order and
 * null handling match ScanDataInsert; only the conflict clause differs. ScanHistoryDaoImpl uses it
 * in insertScanData, through acquire(), bind() and release(), and in insertAllScanData, through
 * insert(list).
 */
package app.database.query;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

public final class ScanDataInsertReplace extends EntityInsertionAdapter<Object> {
  public ScanDataInsertReplace(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Under OR REPLACE, SQLite deletes any row the new one conflicts with before inserting, so
    // saving an entity with an existing scannedId overwrites that row; a scannedId of 0 becomes
    // NULL through nullif.
    return "INSERT OR REPLACE INTO `scan_data` (`scannedId`,`scannedCode`,`scannedType`,`scannedImg`,`time`,`result`,`date`,`sqlDate`,`bookMark`,`isFromScan`,`stylishQRModel`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object item) {
    // An item that is not a ScanDataEntity throws ClassCastException here.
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
    // isFromScan is written as 1 for true and 0 for false, after bookMark at 9.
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

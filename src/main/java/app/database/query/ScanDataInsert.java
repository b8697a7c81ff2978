package app.database.query;

import b2.b_2;
import b2.i_2;

import g2.e_2;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

/**
 * Same columns and bind order as ScanDataInsertReplace, but uses OR ABORT.
 */
public final class ScanDataInsert extends b_2 {
  public ScanDataInsert(i_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // With OR ABORT, a row that conflicts on a constraint makes this insert fail and leaves the
    // existing row as it was. An id of 0 still becomes NULL through nullif.
    return "INSERT OR ABORT INTO `scan_data` (`scannedId`,`scannedCode`,`scannedType`,`scannedImg`,`time`,`result`,`date`,`sqlDate`,`bookMark`,`isFromScan`,`stylishQRModel`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void d(e_2 statement, Object item) {
    ScanDataEntity entity = (ScanDataEntity) item;
    // Bind indices must follow the column list: scannedId 1 through note 12.
    statement.d(1, entity.getScannedId());
    if (entity.getScannedCode() == null) {
      statement.f(2);
    } else {
      statement.g(2, entity.getScannedCode());
    }
    if (entity.getScannedType() == null) {
      statement.f(3);
    } else {
      statement.g(3, entity.getScannedType());
    }
    if (entity.getScannedImg() == null) {
      statement.f(4);
    } else {
      statement.g(4, entity.getScannedImg());
    }
    if (entity.getTime() == null) {
      statement.f(5);
    } else {
      statement.g(5, entity.getTime());
    }
    if (entity.getResult() == null) {
      statement.f(6);
    } else {
      statement.g(6, entity.getResult());
    }
    if (entity.getDate() == null) {
      statement.f(7);
    } else {
      statement.g(7, entity.getDate());
    }
    if (entity.getSqlDate() == null) {
      statement.f(8);
    } else {
      statement.g(8, entity.getSqlDate());
    }
    statement.d(9, entity.getBookMark());
    // isFromScan is written as 1 or 0 so that reads can test for nonzero.
    final int _tmp = entity.isFromScan() ? 1 : 0;
    statement.d(10, _tmp);
    if (entity.getStylishQRModel() == null) {
      statement.f(11);
    } else {
      statement.g(11, entity.getStylishQRModel());
    }
    if (entity.getNote() == null) {
      statement.f(12);
    } else {
      statement.g(12, entity.getNote());
    }
  }
}

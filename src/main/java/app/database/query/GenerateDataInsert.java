package app.database.query;

import b2.b_2;
import b2.i_2;

import g2.e_2;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;

/**
 * Inserts a generate_data row with OR ABORT; a conflicting row makes the insert fail.
 */
public final class GenerateDataInsert extends b_2 {
  public GenerateDataInsert(i_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // An id of 0 becomes NULL through nullif. The column order differs from scan_data: isFromScan
    // is 6, bookMark 9 and note 10.
    return "INSERT OR ABORT INTO `generate_data` (`scannedId`,`scannedCode`,`scannedType`,`time`,`sqlDate`,`isFromScan`,`generateImgPath`,`stylishQRModel`,`bookMark`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void d(e_2 statement, Object item) {
    GenerateDataEntity entity = (GenerateDataEntity) item;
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
    if (entity.getTime() == null) {
      statement.f(4);
    } else {
      statement.g(4, entity.getTime());
    }
    if (entity.getSqlDate() == null) {
      statement.f(5);
    } else {
      statement.g(5, entity.getSqlDate());
    }
    // isFromScan is stored as 1 or 0; readers treat any nonzero value as true.
    final int _tmp = entity.isFromScan() ? 1 : 0;
    statement.d(6, _tmp);
    if (entity.getGenerateImgPath() == null) {
      statement.f(7);
    } else {
      statement.g(7, entity.getGenerateImgPath());
    }
    if (entity.getStylishQRModel() == null) {
      statement.f(8);
    } else {
      statement.g(8, entity.getStylishQRModel());
    }
    statement.d(9, entity.getBookMark());
    if (entity.getNote() == null) {
      statement.f(10);
    } else {
      statement.g(10, entity.getNote());
    }
  }
}

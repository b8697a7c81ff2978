/*
 * Runs a prepared Room query through the scan-history DAO's database and turns each row into a
 * ScanDataEntity, returning them in cursor order. Column positions are looked up once per call,
 * before the row loop. The cursor is closed in every case. The statement is kept until the loader
 * is finalized, so the same query can be executed again.
 */
package app.database.query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ScanDataLoader implements Callable<List<ScanDataEntity>> {
   public final ScanHistoryDaoImpl database;
   public final RoomSQLiteQuery statement;

   /**
    * The statement goes back to Room only on finalization, because call() may be invoked
    * repeatedly with it.
    */
   @Override
   public final void finalize() {
      this.statement.release();
   }

   public ScanDataLoader(ScanHistoryDaoImpl database, RoomSQLiteQuery statement) {
      this.database = database;
      this.statement = statement;
   }

   @Override
   public final List<ScanDataEntity> call() throws Exception {
      Cursor _cursor = this.database.database.query(this.statement);

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "scannedId");
         int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "scannedCode");
         int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "scannedType");
         int _cursorIndexOfImgPath = CursorUtil.getColumnIndex(_cursor, "scannedImg");
         int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
         // The value at this index feeds the entity's result argument.
         int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "result");
         int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
         int _cursorIndexOfSqlDate = CursorUtil.getColumnIndex(_cursor, "sqlDate");
         int _cursorIndexOfBookMark = CursorUtil.getColumnIndex(_cursor, "bookMark");
         int _cursorIndexOfIsFromScan = CursorUtil.getColumnIndex(_cursor, "isFromScan");
         int _cursorIndexOfStylishQRModel = CursorUtil.getColumnIndex(_cursor, "stylishQRModel");
         int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "note");
         // Capacity matches the row count; with no rows the loop is skipped and an empty list is
         // returned.
         ArrayList _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int scannedId = _cursor.getInt(_cursorIndexOfId);
            String scannedCode = _cursor.getString(_cursorIndexOfCode);
            String scannedType = _cursor.getString(_cursorIndexOfType);
            String scannedImg = _cursor.getString(_cursorIndexOfImgPath);
            String time = _cursor.getString(_cursorIndexOfTime);
            String result = _cursor.getString(_cursorIndexOfEmail);
            String date = _cursor.getString(_cursorIndexOfDate);
            String sqlDate = _cursor.getString(_cursorIndexOfSqlDate);
            int bookMark = _cursor.getInt(_cursorIndexOfBookMark);
            String note = _cursor.getString(_cursorIndexOfNote);
            // Ten columns are passed in constructor order, and isFromScan and stylishQRModel are
            // filled in afterwards through setters. No generateImgPath column is read here.
            ScanDataEntity it = new ScanDataEntity(scannedId, scannedCode, scannedType, scannedImg, time, result, date, sqlDate, bookMark, note);
            // A stored 0 maps to false and any nonzero value to true, so 1 yields true.
            it.setFromScan(_cursor.getInt(_cursorIndexOfIsFromScan) != 0);
            it.setStylishQRModel(_cursor.getString(_cursorIndexOfStylishQRModel));
            _result.add(it);
         }

         return _result;
      } finally {
         // Closing in finally releases the cursor even if a getter or the constructor throws
         // mid-loop.
         _cursor.close();
      }
   }
}

/*
 * Runs a prepared Room query against the scan-history DAO's database and maps every returned row
 * into a GenerateDataEntity list. The DAO and the statement are fixed at construction. call()
 * opens a cursor, resolves all column positions once, then walks the rows in order and closes the
 * cursor on every path. The statement itself is released only when the loader is finalized.
 */
package app.database.query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class GenerateDataLoader implements Callable<List<GenerateDataEntity>> {
   public final ScanHistoryDaoImpl database;
   public final RoomSQLiteQuery statement;

   /**
    * Releasing the statement here, rather than at the end of call(), keeps it usable if call()
    * runs more than once on the same loader.
    */
   @Override
   public final void finalize() {
      this.statement.release();
   }

   public GenerateDataLoader(ScanHistoryDaoImpl database, RoomSQLiteQuery statement) {
      this.database = database;
      this.statement = statement;
   }

   @Override
   public final List<GenerateDataEntity> call() throws Exception {
      // The query runs on whichever thread invokes call(). The cursor is owned here and is closed
      // in the finally block even when mapping a row throws.
      Cursor _cursor = this.database.database.query(this.statement);

      try {
         int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "scannedId");
         int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "scannedCode");
         int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "scannedType");
         int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
         int _cursorIndexOfSqlDate = CursorUtil.getColumnIndex(_cursor, "sqlDate");
         int _cursorIndexOfIsFromScan = CursorUtil.getColumnIndex(_cursor, "isFromScan");
         int _cursorIndexOfGenerateImgPath = CursorUtil.getColumnIndex(_cursor, "generateImgPath");
         int _cursorIndexOfStylishQRModel = CursorUtil.getColumnIndex(_cursor, "stylishQRModel");
         int _cursorIndexOfBookMark = CursorUtil.getColumnIndex(_cursor, "bookMark");
         int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "note");
         // Presizing to the row count avoids regrowth. An empty result yields an empty list, never
         // null.
         ArrayList _result = new ArrayList(_cursor.getCount());

         while(_cursor.moveToNext()) {
            int scannedId = _cursor.getInt(_cursorIndexOfId);
            String scannedCode = _cursor.getString(_cursorIndexOfCode);
            String scannedType = _cursor.getString(_cursorIndexOfType);
            String time = _cursor.getString(_cursorIndexOfTime);
            String sqlDate = _cursor.getString(_cursorIndexOfSqlDate);
            int bookMark = _cursor.getInt(_cursorIndexOfBookMark);
            String note = _cursor.getString(_cursorIndexOfNote);
            // Only seven columns go through the constructor; isFromScan, generateImgPath and
            // stylishQRModel are applied by setters afterwards.
            GenerateDataEntity data = new GenerateDataEntity(scannedId, scannedCode, scannedType, time, sqlDate, bookMark, note);
            // isFromScan is stored as an integer: 0 becomes false, and any other value, such as 1,
            // becomes true.
            data.setFromScan(_cursor.getInt(_cursorIndexOfIsFromScan) != 0);
            data.setGenerateImgPath(_cursor.getString(_cursorIndexOfGenerateImgPath));
            data.setStylishQRModel(_cursor.getString(_cursorIndexOfStylishQRModel));
            _result.add(data);
         }

         return _result;
      } finally {
         _cursor.close();
      }
   }
}

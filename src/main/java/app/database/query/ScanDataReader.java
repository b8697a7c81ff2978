/*
 * Executes a prepared Room query through the scan-history DAO's database and builds one
 * ScanDataEntity per row. It reads the same twelve columns as ScanDataLoader and fills the entity
 * the same way. call() resolves each column index once, iterates the cursor front to back, and
 * closes it in a finally block. The query object outlives individual calls and is released only
 * from finalize.
 */
package app.database.query;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ScanDataReader implements Callable<List<ScanDataEntity>> {
    public final ScanHistoryDaoImpl database;
    public final RoomSQLiteQuery statement;

    /**
     * Returning the statement to Room here, not after each query, lets call() be repeated with the
     * same statement.
     */
    @Override
    public final void finalize() {
        statement.release();
    }

    public ScanDataReader(ScanHistoryDaoImpl scanHistoryDao, RoomSQLiteQuery sqlQuery) {
        database = scanHistoryDao;
        statement = sqlQuery;
    }

    @Override
    public final List<ScanDataEntity> call() throws Exception {
        Cursor cursor = database.database.query(statement);
        try {
            // Index lookup happens once per call, not per row. The order of these lookups does not
            // matter, since each row is read by index.
            int scannedIdIndex = CursorUtil.getColumnIndex(cursor, "scannedId");
            int scannedCodeIndex = CursorUtil.getColumnIndex(cursor, "scannedCode");
            int scannedTypeIndex = CursorUtil.getColumnIndex(cursor, "scannedType");
            int scannedImgIndex = CursorUtil.getColumnIndex(cursor, "scannedImg");
            int stylishQrModelIndex = CursorUtil.getColumnIndex(cursor, "stylishQRModel");
            int timeIndex = CursorUtil.getColumnIndex(cursor, "time");
            int resultIndex = CursorUtil.getColumnIndex(cursor, "result");
            int dateIndex = CursorUtil.getColumnIndex(cursor, "date");
            int isFromScanDataIndex = CursorUtil.getColumnIndex(cursor, "isFromScan");
            int sqlDateIndex = CursorUtil.getColumnIndex(cursor, "sqlDate");
            int bookMarkIndex = CursorUtil.getColumnIndex(cursor, "bookMark");
            int noteIndex = CursorUtil.getColumnIndex(cursor, "note");

            // Presized to the cursor's count; zero rows give an empty list.
            ArrayList retList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                int scanId = cursor.getInt(scannedIdIndex);
                String scannedCode = cursor.getString(scannedCodeIndex);
                String scannedType = cursor.getString(scannedTypeIndex);
                String scannedImg = cursor.getString(scannedImgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                int bookMark = cursor.getInt(bookMarkIndex);
                String note = cursor.getString(noteIndex);
                // The constructor takes ten values in a fixed order: id, code, type, image, time,
                // result, date, sqlDate, bookmark, note.
                ScanDataEntity scanDataEntity = new ScanDataEntity(scanId, scannedCode, scannedType, scannedImg, time, result, date, sqlDate, bookMark, note);
                scanDataEntity.setStylishQRModel(cursor.getString(stylishQrModelIndex));
                // Nonzero means true: a stored 1 gives true, 0 gives false. The two setters can
                // run in either order.
                scanDataEntity.setFromScan(cursor.getInt(isFromScanDataIndex) != 0);
                retList.add(scanDataEntity);
            }
            return retList;
        } finally {
            // Runs on both the normal return and any exception thrown while reading rows.
            cursor.close();
        }
    }
}

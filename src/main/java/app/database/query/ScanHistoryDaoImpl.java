/*
 * Reads and writes the scan_data and generate_data tables, and empties those tables along with the
 * bookmark and card tables. Every write follows one sequence: assertNotMainThread(), begin a
 * transaction, run the statement, call setTransactionSuccessful() only if it returned, and end the
 * transaction in finally, releasing any holder statement after that. Fixed SQL comes from the
 * holder fields built in the constructor, while the IN-list deletes compile new SQL sized to the
 * list. Single-row reads map the first cursor row into an entity by column name, and list reads
 * are built by typeQuery() and run through a loader, either at once or as LiveData.
 */
package app.database.query;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Database access for the scan and generate history tables, using the shared statements of this package.
public final class ScanHistoryDaoImpl implements ScanHistoryDao {
    /**
     * The one database that every holder, query and transaction in this class works against.
     */
    public final RoomDatabase database;
    /**
     * Each holder below is created once for this database in the constructor and used as an
     * acquire(), execute, release() pair, so its compiled statement can be handed out again.
     */
    public final ScanDataInsertReplace scanDataInsertReplace;
    public final ScanDataInsert scanDataInsert;
    public final GenerateDataInsert generateDataInsert;
    public final ClearScanData clearScanData;
    public final ClearScanBookmark clearScanBookmark;
    public final ClearGenerateData clearGenerateData;
    public final ClearGenerateBookmark clearGenerateBookmark;
    public final ClearCardData clearCardData;
    public final ClearCardBookmark clearCardBookmark;
    public final UpdateScanDataFields updateScanDataFields;
    public final UpdateGenerateDataFields updateGenerateDataFields;
    public final UpdateGenerateStylish updateGenerateStylish;
    public final UpdateGenerateNote updateGenerateNote;
    public final UpdateScanNote updateScanNote;
    public final UpdateScanBookmark updateScanBookmark;
    public final UpdateGenerateBookmark updateGenerateBookmark;
    public final UpdateScanAll updateScanAll;
    public final UpdateGenerateCode updateGenerateCode;
    public final UpdateScanCode updateScanCode;
    public final UpdateScanImg updateScanImg;
    public final UpdateGenerateImgPath updateGenerateImgPath;

    /**
     * Only builds the holders for db; no SQL is executed until a method is called.
     */
    public ScanHistoryDaoImpl(RoomDatabase db) {
        database = db;
        scanDataInsertReplace = new ScanDataInsertReplace(db);
        scanDataInsert = new ScanDataInsert(db);
        generateDataInsert = new GenerateDataInsert(db);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        clearScanData = new ClearScanData(db);
        clearScanBookmark = new ClearScanBookmark(db);
        clearGenerateData = new ClearGenerateData(db);
        clearGenerateBookmark = new ClearGenerateBookmark(db);
        clearCardData = new ClearCardData(db);
        clearCardBookmark = new ClearCardBookmark(db);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        updateScanDataFields = new UpdateScanDataFields(db);
        updateGenerateDataFields = new UpdateGenerateDataFields(db);
        new AtomicBoolean(false);
        updateGenerateStylish = new UpdateGenerateStylish(db);
        updateGenerateNote = new UpdateGenerateNote(db);
        updateScanNote = new UpdateScanNote(db);
        updateScanBookmark = new UpdateScanBookmark(db);
        updateGenerateBookmark = new UpdateGenerateBookmark(db);
        updateScanAll = new UpdateScanAll(db);
        new AtomicBoolean(false);
        updateGenerateCode = new UpdateGenerateCode(db);
        updateScanCode = new UpdateScanCode(db);
        updateScanImg = new UpdateScanImg(db);
        updateGenerateImgPath = new UpdateGenerateImgPath(db);
    }

    /**
     * Clears scan_data. The setTransactionSuccessful() call is reached only when executeUpdateDelete() returns without throwing. endTransaction() and
     * the holder's release(statement) run either way, in that order.
     */
    public final void deleteAllScanData() {
        // The thread check comes before acquire() and beginTransaction(), so a call from the main
        // thread fails with nothing taken or opened.
        database.assertNotMainThread();
        SupportSQLiteStatement statement = clearScanData.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement taken from acquire() goes back through release() even when executeUpdateDelete() throws, so the
            // holder gets it back on every path.
            clearScanData.release(statement);
        }
    }

    /**
     * Empties generate_data with the same sequence as deleteAllScanData; the deleted-row count
     * from executeUpdateDelete() is not returned.
     */
    public final void deleteAllGenerateData() {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = clearGenerateData.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction() commits only if setTransactionSuccessful() was reached; otherwise
            // the delete is rolled back.
            database.endTransaction();
            clearGenerateData.release(statement);
        }
    }

    /**
     * Deletes the generate rows whose scannedId is in the list and returns the count from executeUpdateDelete(). The
     * SQL depends on the list length, so the statement is compiled for each call rather than taken
     * from a holder.
     */
    public final int deleteGenerateByIds(List<Integer> scannedIds) {
        database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM generate_data WHERE scannedId IN (");
        // For ids [4, 7, 9] this yields "DELETE FROM generate_data WHERE scannedId IN (?,?,?)",
        // one placeholder per element, and the loop below binds 4, 7 and 9 at indexes 1 to 3.
        StringUtil.appendPlaceholders(builder, scannedIds.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        // SQLite parameter indexes start at 1, so index advances once per element to stay in step
        // with the placeholders.
        int index = 1;
        for (Integer id : scannedIds) {
            // A null element takes the bindNull() path, because calling intValue() on null would throw a
            // NullPointerException.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, id.intValue());
            }
            index++;
        }
        database.beginTransaction();
        int count;
        try {
            // The count covers rows actually removed: duplicate ids such as [5, 5] delete the row
            // once and give 1, an id with no row adds nothing, and a NULL element never matches
            // under IN.
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Deletes scan rows whose scannedCode is in the list, compiling SQL with one placeholder per
     * code as deleteGenerateByIds does. Every row holding a listed code is removed, so the
     * returned count can exceed the list size: for example 2 for ["a"] when two rows hold "a".
     */
    public final int deleteScanByCodes(List<String> codes) {
        database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM scan_data WHERE scannedCode IN (");
        StringUtil.appendPlaceholders(builder, codes.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        int index = 1;
        for (String code : codes) {
            // A null code binds NULL, which matches no row under IN.
            if (code == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, code);
            }
            index++;
        }
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Same as deleteGenerateByIds, but targets scan_data. The count returned is whatever executeUpdateDelete()
     * reports for the single statement.
     */
    public final int deleteScanByIds(List<Integer> scannedIds) {
        database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM scan_data WHERE scannedId IN (");
        StringUtil.appendPlaceholders(builder, scannedIds.size());
        String sql = builder.append(")").toString();
        SupportSQLiteStatement statement = database.compileStatement(sql);
        int index = 1;
        for (Integer id : scannedIds) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                // Each Integer is unboxed with intValue() and widened to long for binding.
                statement.bindLong(index, id.intValue());
            }
            index++;
        }
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * Looks up one generate row by scannedId and returns null when none exists. The query is taken
     * from RoomSQLiteQuery's pool with one argument and handed back with release() in finally,
     * after the cursor is closed.
     */
    public final GenerateDataEntity getGenerateDataById(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM generate_data where scannedId=?", 1);
        query.bindLong(1, id);
        database.assertNotMainThread();
        Cursor cursor = database.query(query);
        GenerateDataEntity entity;
        try {
            // Column indexes are looked up by name, so the order of the columns SELECT * returns
            // does not matter; a missing column throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedId");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int fromScanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromScan");
            int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            int stylishIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stylishQRModel");
            int bookMarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookMark");
            int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
            // Only the first row is read; an empty cursor leaves the result null.
            if (cursor.moveToFirst()) {
                int scannedId = cursor.getInt(idIndex);
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                int bookMark = cursor.getInt(bookMarkIndex);
                String note = cursor.getString(noteIndex);
                // The constructor takes seven of the ten columns; isFromScan, generateImgPath and
                // stylishQRModel are set afterwards, with isFromScan true for any nonzero value.
                entity = new GenerateDataEntity(scannedId, code, type, time, sqlDate, bookMark, note);
                entity.setFromScan(cursor.getInt(fromScanIndex) != 0);
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                entity.setStylishQRModel(cursor.getString(stylishIndex));
            } else {
                entity = null;
            }
        } finally {
            // The cursor is closed before the query goes back to the pool on the found and
            // not-found paths, and also when mapping throws.
            cursor.close();
            query.release();
        }
        return entity;
    }

    /**
     * Same pattern as getGenerateDataById for scan_data: the first row whose scannedId matches
     * becomes the result, otherwise null.
     */
    public final ScanDataEntity getScanDataById(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scan_data where scannedId=?", 1);
        query.bindLong(1, id);
        database.assertNotMainThread();
        Cursor cursor = database.query(query);
        ScanDataEntity entity;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedId");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int imgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedImg");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int resultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int bookMarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookMark");
            int fromScanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromScan");
            int stylishIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stylishQRModel");
            int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
            if (cursor.moveToFirst()) {
                int scannedId = cursor.getInt(idIndex);
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String img = cursor.getString(imgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                int bookMark = cursor.getInt(bookMarkIndex);
                String note = cursor.getString(noteIndex);
                // Ten columns go through the constructor; isFromScan and stylishQRModel are
                // applied afterwards with setters, and isFromScan is true for any nonzero value.
                entity = new ScanDataEntity(scannedId, code, type, img, time, result, date, sqlDate, bookMark,
                        note);
                entity.setFromScan(cursor.getInt(fromScanIndex) != 0);
                entity.setStylishQRModel(cursor.getString(stylishIndex));
            } else {
                entity = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    /**
     * Inserts with INSERT OR REPLACE and returns the value from executeInsert(). An entity whose scannedId is
     * 0 is written with NULL in that column.
     */
    public final long insertScanData(ScanDataEntity scanDataEntity) {
        database.assertNotMainThread();
        database.beginTransaction();
        long rowId;
        try {
            ScanDataInsertReplace adapter = scanDataInsertReplace;
            SupportSQLiteStatement statement = adapter.acquire();
            // The inner finally hands the statement back through release() before setTransactionSuccessful() is reached, even
            // if binding or executeInsert() throws. endTransaction() runs in the outer finally.
            try {
                adapter.bind(statement, scanDataEntity);
                rowId = statement.executeInsert();
            } finally {
                adapter.release(statement);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // rowId is the value executeInsert() returned for the inserted row; under OR REPLACE a
        // conflicting row is removed and the new one inserted, so re-saving an existing entity
        // also takes this path.
        return rowId;
    }

    /**
     * Returns the first generate row whose scannedCode equals the argument, or null. A null code
     * takes the bindNull() path instead of bindString().
     */
    public final GenerateDataEntity getGenerateDataByCode(String code) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM generate_data where scannedCode=?", 1);
        if (code == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, code);
        }
        database.assertNotMainThread();
        RoomDatabase db = database;
        GenerateDataEntity entity = null;
        // entity starts as null and is assigned only when moveToFirst() finds a row. With a null
        // code the bound NULL never equals scannedCode, so no row comes back and the method
        // returns null.
        Cursor cursor = db.query(query);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedId");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int fromScanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromScan");
            int imgPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            int stylishIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stylishQRModel");
            int bookMarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookMark");
            int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
            // If several rows share the code, only the first one the cursor returns is mapped; no
            // ORDER BY fixes which one that is.
            if (cursor.moveToFirst()) {
                int scannedId = cursor.getInt(idIndex);
                String scannedCode = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                int bookMark = cursor.getInt(bookMarkIndex);
                String note = cursor.getString(noteIndex);
                entity = new GenerateDataEntity(scannedId, scannedCode, type, time, sqlDate, bookMark, note);
                entity.setFromScan(cursor.getInt(fromScanIndex) != 0);
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                entity.setStylishQRModel(cursor.getString(stylishIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    /**
     * Returns the first scan row whose scannedCode equals code, or null when none does, including
     * when code is null, since scannedCode=NULL is never true.
     */
    public final ScanDataEntity getScanDataByCode(String code) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scan_data where scannedCode=?", 1);
        if (code == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, code);
        }
        database.assertNotMainThread();
        RoomDatabase db = database;
        ScanDataEntity entity = null;
        Cursor cursor = db.query(query);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedId");
            int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            int imgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scannedImg");
            int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            int resultIndex = CursorUtil.getColumnIndexOrThrow(cursor, "result");
            int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int sqlDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            int bookMarkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bookMark");
            int fromScanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFromScan");
            int stylishIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stylishQRModel");
            int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
            if (cursor.moveToFirst()) {
                int scannedId = cursor.getInt(idIndex);
                String scannedCode = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String img = cursor.getString(imgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                int bookMark = cursor.getInt(bookMarkIndex);
                String note = cursor.getString(noteIndex);
                entity = new ScanDataEntity(scannedId, scannedCode, type, img, time, result, date, sqlDate, bookMark,
                        note);
                // isFromScan becomes true for any nonzero stored value; stylishQRModel is copied
                // as stored, possibly null.
                entity.setFromScan(cursor.getInt(fromScanIndex) != 0);
                entity.setStylishQRModel(cursor.getString(stylishIndex));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return entity;
    }

    /**
     * The bind order follows the SQL, not the parameters: bookMark is 1, sqlDate is 2, id is 3. An
     * id with no row changes nothing, because the result of executeUpdateDelete() is discarded.
     */
    public final void updateGenerateBookmark(String sqlDate, int bookMark, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateGenerateBookmark.acquire();
        statement.bindLong(1, bookMark);
        if (sqlDate == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, sqlDate);
        }
        statement.bindLong(3, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateGenerateBookmark.release(statement);
        }
    }

    /**
     * Binds note at 1 and the id at 2. A null note takes the bindNull() path.
     */
    public final void updateGenerateNoteById(String note, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateGenerateNote.acquire();
        if (note == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, note);
        }
        statement.bindLong(2, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateGenerateNote.release(statement);
        }
    }

    /**
     * Writes generateImgPath at 1 and stylishQRModel at 2, keyed by the id at 3. Each null
     * argument binds through bindNull().
     */
    public final void updateGenerateImgPathById(String img, String stylishQRModel, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateGenerateImgPath.acquire();
        if (img == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, img);
        }
        if (stylishQRModel == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, stylishQRModel);
        }
        // The id is bound last because scannedId is the WHERE parameter, the third placeholder.
        statement.bindLong(3, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateGenerateImgPath.release(statement);
        }
    }

    /**
     * Binds scannedCode at 1, generateImgPath at 2 and the id at 3, matching the SQL of
     * UpdateGenerateCode; a null code or img binds NULL, which clears that column on the matched
     * row.
     */
    public final void updateGenerateCodeById(String code, String img, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateGenerateCode.acquire();
        if (code == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, code);
        }
        if (img == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, img);
        }
        statement.bindLong(3, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateGenerateCode.release(statement);
        }
    }

    /**
     * Scan-table twin of updateGenerateBookmark: bookMark goes to index 1 and sqlDate to index 2
     * even though sqlDate is the first parameter, and the id is bound at 3.
     */
    public final void updateScanBookmarkById(String sqlDate, int bookMark, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateScanBookmark.acquire();
        statement.bindLong(1, bookMark);
        if (sqlDate == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, sqlDate);
        }
        statement.bindLong(3, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateScanBookmark.release(statement);
        }
    }

    /**
     * Sets scannedImg at 1 for the row whose scannedId is bound at 2; a null img writes NULL into
     * that column.
     */
    public final void updateScanImgById(String img, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateScanImg.acquire();
        if (img == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, img);
        }
        statement.bindLong(2, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateScanImg.release(statement);
        }
    }

    /**
     * The parameters put id first, but the SQL of UpdateScanAll puts scannedId last: the nine
     * column values bind at 1 to 9 in the order code, type, scannedImg, time, result, date,
     * sqlDate, bookMark, note, and the id binds at 10. isFromScan and stylishQRModel are not part
     * of this update.
     */
    public final void updateScanAllById(int id, String code, String type, String scannedImg, String time,
            String result, String date, String sqlDate, int bookMark, String note) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateScanAll.acquire();
        if (code == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, code);
        }
        if (type == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, type);
        }
        if (scannedImg == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, scannedImg);
        }
        if (time == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, time);
        }
        if (result == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, result);
        }
        if (date == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, date);
        }
        if (sqlDate == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, sqlDate);
        }
        // bookMark is the only numeric column value and binds as a long at 8.
        statement.bindLong(8, bookMark);
        if (note == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, note);
        }
        statement.bindLong(10, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateScanAll.release(statement);
        }
    }

    /**
     * Binds scannedCode at 1, scannedImg at 2, result at 3 and the id at 4, matching
     * UpdateScanCode; the other columns of the row stay as they are.
     */
    public final void updateScanCodeById(String code, String img, String result, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateScanCode.acquire();
        if (code == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, code);
        }
        if (img == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, img);
        }
        if (result == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, result);
        }
        statement.bindLong(4, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateScanCode.release(statement);
        }
    }

    /**
     * Writes note at 1 for the scannedId at 2; null clears the note with NULL.
     */
    public final void updateScanNoteById(String note, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateScanNote.acquire();
        if (note == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, note);
        }
        statement.bindLong(2, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateScanNote.release(statement);
        }
    }

    /**
     * Runs a scan_data select on the calling thread. The loader releases the query when it is
     * finalized, as it does for the LiveData lists.
     */
    private List<ScanDataEntity> scanRows(RoomSQLiteQuery query) {
        database.assertNotMainThread();
        try {
            return new ScanDataLoader(this, query).call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as scanRows for generate_data rows, using GenerateDataLoader and the same
     * RuntimeException wrapping.
     */
    private List<GenerateDataEntity> generateRows(RoomSQLiteQuery query) {
        database.assertNotMainThread();
        try {
            return new GenerateDataLoader(this, query).call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A type filter of null or "ALL" selects every row; otherwise rows of that scannedType.
     */
    private static RoomSQLiteQuery typeQuery(String table, String where, String type, String pattern) {
        // The match against "ALL" is case-sensitive, so "all" is treated as a real scannedType
        // value.
        boolean allTypes = type == null || "ALL".equals(type);
        // WHERE 1=1 lets where and each optional clause start with AND, whichever of them are
        // present; where is appended as raw SQL, for example " AND bookMark = 1".
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table).append(" WHERE 1=1").append(where);
        if (pattern != null) {
            sql.append(" AND scannedCode LIKE ?");
        }
        if (!allTypes) {
            sql.append(" AND scannedType = ?");
        }
        // Rows come back with the highest scannedId first.
        sql.append(" ORDER BY scannedId DESC");
        // The argument count must equal the placeholders added above: 0, 1 or 2. For table
        // scan_data, where " AND bookMark = 1", type "QR" and pattern "%ab%", the SQL is "SELECT *
        // FROM scan_data WHERE 1=1 AND bookMark = 1 AND scannedCode LIKE ? AND scannedType = ?
        // ORDER BY scannedId DESC", with the pattern bound at 1 and "QR" at 2.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), (pattern != null ? 1 : 0) + (allTypes ? 0 : 1));
        int index = 1;
        if (pattern != null) {
            query.bindString(index++, pattern);
        }
        // index is 2 here when a pattern was bound and 1 otherwise, so the type always follows the
        // pattern.
        if (!allTypes) {
            query.bindString(index, type);
        }
        return query;
    }

    /**
     * Shared body for the four table clears below: the same thread check, transaction and release
     * order as deleteAllScanData, with the holder passed in.
     */
    private void clearTable(SharedSQLiteStatement holder) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = holder.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            holder.release(statement);
        }
    }

    /**
     * All elements are inserted with ScanDataInsertReplace inside one transaction. If any insert
     * throws, setTransactionSuccessful() is skipped and endTransaction() rolls back the whole
     * list. An empty list commits a transaction that changed nothing.
     */
    public final void insertAllScanData(List<ScanDataEntity> list) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            scanDataInsertReplace.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * No type or pattern filter: "SELECT * FROM scan_data WHERE 1=1 ORDER BY scannedId DESC" with
     * no arguments.
     */
    public final List<ScanDataEntity> allScanData() {
        return scanRows(typeQuery("scan_data", "", null, null));
    }

    /**
     * The LiveData re-runs the loader whenever the invalidation tracker reports a change to
     * scan_data, and false means the loader is not run inside a transaction. The query object is
     * built and bound once here and handed to the loader that every re-run uses.
     */
    public final LiveData<List<ScanDataEntity>> allScanDataAsync() {
        return database.getInvalidationTracker().createLiveData(new String[]{"scan_data"}, false,
                new ScanDataLoader(this, typeQuery("scan_data", "", null, null)));
    }

    /**
     * Passing null or "ALL" returns the same rows as allScanData(); any other value keeps only
     * rows with that scannedType.
     */
    public final List<ScanDataEntity> filterScanData(String type) {
        return scanRows(typeQuery("scan_data", "", type, null));
    }

    /**
     * pattern goes to LIKE unchanged, so the caller supplies any % or _ wildcards: "%ab%" matches
     * codes containing ab, while "ab" matches only the code ab, ignoring ASCII case.
     */
    public final List<ScanDataEntity> getSearchScanData(String pattern, String type) {
        return scanRows(typeQuery("scan_data", "", type, pattern));
    }

    /**
     * Returns only rows with bookMark = 1, highest scannedId first, with no type or pattern
     * filter.
     */
    public final List<ScanDataEntity> getNonFilterHistory() {
        return scanRows(typeQuery("scan_data", " AND bookMark = 1", null, null));
    }

    /**
     * LiveData of the bookmarked scan rows, re-queried on scan_data changes; here the callable is
     * a ScanDataReader rather than a ScanDataLoader.
     */
    public final LiveData<List<ScanDataEntity>> getAllFavDataAsync() {
        return database.getInvalidationTracker().createLiveData(new String[]{"scan_data"}, false,
                new ScanDataReader(this, typeQuery("scan_data", " AND bookMark = 1", null, null)));
    }

    /**
     * Bookmarked rows narrowed by the LIKE pattern, and by type unless type is null or "ALL"; see
     * typeQuery for the resulting SQL.
     */
    public final List<ScanDataEntity> getSearchFavData(String pattern, String type) {
        return scanRows(typeQuery("scan_data", " AND bookMark = 1", type, pattern));
    }

    /**
     * Plain SELECT without ORDER BY, so unlike allScanData() the row order is whatever SQLite
     * returns.
     */
    public final List<ScanDataEntity> getAllScans() {
        return scanRows(RoomSQLiteQuery.acquire("SELECT * FROM scan_data", 0));
    }

    /**
     * Returns exactly what getAllScans() returns.
     */
    public final List<ScanDataEntity> getScanHistory() {
        return getAllScans();
    }

    /**
     * Same rows as getNonFilterHistory(), but with no ORDER BY.
     */
    public final List<ScanDataEntity> getAllBookmarks() {
        return scanRows(RoomSQLiteQuery.acquire("SELECT * FROM scan_data WHERE bookMark = 1", 0));
    }

    /**
     * Inserts through the OR ABORT statement of GenerateDataInsert. A conflict throws out of
     * insertAndReturnId(), so setTransactionSuccessful() is skipped and the transaction rolls
     * back. On success the row id is returned from inside try, and finally still ends the
     * transaction first.
     */
    public final long insertGenerateData(GenerateDataEntity generateDataEntity) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            long rowId = generateDataInsert.insertAndReturnId(generateDataEntity);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts every element in one transaction; because the statement is OR ABORT, one conflicting
     * element throws and rolls back the elements already inserted in this call.
     */
    public final void insertAllGenerateData(List<GenerateDataEntity> list) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            generateDataInsert.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All generate rows, highest scannedId first, read through GenerateDataLoader.
     */
    public final List<GenerateDataEntity> allGenerateData() {
        return generateRows(typeQuery("generate_data", "", null, null));
    }

    /**
     * Re-runs the generate_data query through a GenerateDataLoader whenever that table is
     * invalidated.
     */
    public final LiveData<List<GenerateDataEntity>> allGenerateDataAsync() {
        return database.getInvalidationTracker().createLiveData(new String[]{"generate_data"}, false,
                new GenerateDataLoader(this, typeQuery("generate_data", "", null, null)));
    }

    /**
     * Null or "ALL" gives every generate row; any other value filters on scannedType.
     */
    public final List<GenerateDataEntity> filterGenerateData(String type) {
        return generateRows(typeQuery("generate_data", "", type, null));
    }

    /**
     * Generate rows whose scannedCode matches the LIKE pattern, filtered by type as in typeQuery
     * unless type is null or "ALL".
     */
    public final List<GenerateDataEntity> getSearchGenerateData(String pattern, String type) {
        return generateRows(typeQuery("generate_data", "", type, pattern));
    }

    /**
     * Binds type 1, time 2, sqlDate 3, bookMark 4, note 5 and the id at 6; scannedCode is left as
     * it is.
     */
    public final void updateGenerateDataById(String type, String time, String sqlDate, int bookMark, String note, int id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateGenerateDataFields.acquire();
        if (type == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, type);
        }
        if (time == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, time);
        }
        if (sqlDate == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, sqlDate);
        }
        // bookMark binds as a long at 4; the three strings before it and the note after it bind
        // NULL when null.
        statement.bindLong(4, bookMark);
        if (note == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, note);
        }
        statement.bindLong(6, id);
        database.beginTransaction();
        try {
            // An id with no row updates nothing, and the transaction still commits.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateGenerateDataFields.release(statement);
        }
    }

    /**
     * Empties scan_data_bookmark through the ClearScanBookmark holder.
     */
    public final void deleteAllScanBookmark() {
        clearTable(clearScanBookmark);
    }

    /**
     * Empties generate_bookmark_data through its holder.
     */
    public final void deleteAllGenerateBookmark() {
        clearTable(clearGenerateBookmark);
    }

    /**
     * Empties card_data through its holder.
     */
    public final void deleteAllCardData() {
        clearTable(clearCardData);
    }

    /**
     * Empties card_bookmark_data through its holder.
     */
    public final void deleteAllCardBookmark() {
        clearTable(clearCardBookmark);
    }
}

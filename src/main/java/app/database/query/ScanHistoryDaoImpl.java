package app.database.query;

import android.database.Cursor;

import b2.i_2;
import b2.l_2;

import app.files.q_2;

import g2.e_2;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Database access for the scan and generate history tables, using the shared statements of this package.
public final class ScanHistoryDaoImpl implements ScanHistoryDao {
    public final i_2 database;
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
     * Every statement holder is built once over the same db and kept for the life of this object,
     * so all methods share one set of holders.
     */
    public ScanHistoryDaoImpl(i_2 db) {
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
     * Clears scan_data. The k() call is reached only when i() returns without throwing. g() and
     * the holder's c(statement) run either way, in that order.
     */
    public final void deleteAllScanData() {
        database.b();
        e_2 statement = clearScanData.a();
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            // The statement taken from a() goes back through c() even when i() throws, so the
            // holder gets it back on every path.
            clearScanData.c(statement);
        }
    }

    public final void deleteAllGenerateData() {
        database.b();
        e_2 statement = clearGenerateData.a();
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            clearGenerateData.c(statement);
        }
    }

    /**
     * Deletes the generate rows whose scannedId is in the list and returns the count from i(). The
     * SQL depends on the list length, so the statement is compiled for each call rather than taken
     * from a holder.
     */
    public final int deleteGenerateByIds(List<Integer> scannedIds) {
        database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM generate_data WHERE scannedId IN (");
        // The loop below binds indices 1 to size, so the text built here must hold exactly size
        // placeholders. For example, three ids bind at 1, 2 and 3.
        q_2.a(builder, scannedIds.size());
        String sql = builder.append(")").toString();
        e_2 statement = database.d(sql);
        int index = 1;
        for (Integer id : scannedIds) {
            // A null element takes the f() path, because calling intValue() on null would throw a
            // NullPointerException.
            if (id == null) {
                statement.f(index);
            } else {
                statement.d(index, id.intValue());
            }
            // Bind indices are 1-based and advance once per element, including null ones.
            index++;
        }
        database.c();
        int count;
        try {
            count = statement.i();
            database.k();
        } finally {
            database.g();
        }
        return count;
    }

    /**
     * Same pattern as deleteGenerateByIds, but matches scan_data rows by scannedCode. Each string
     * binds at its position in the list, starting at 1.
     */
    public final int deleteScanByCodes(List<String> codes) {
        database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM scan_data WHERE scannedCode IN (");
        q_2.a(builder, codes.size());
        String sql = builder.append(")").toString();
        e_2 statement = database.d(sql);
        int index = 1;
        for (String code : codes) {
            if (code == null) {
                statement.f(index);
            } else {
                statement.g(index, code);
            }
            index++;
        }
        database.c();
        int count;
        try {
            count = statement.i();
            database.k();
        } finally {
            database.g();
        }
        return count;
    }

    /**
     * Same as deleteGenerateByIds, but targets scan_data. The count returned is whatever i()
     * reports for the single statement.
     */
    public final int deleteScanByIds(List<Integer> scannedIds) {
        database.b();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM scan_data WHERE scannedId IN (");
        q_2.a(builder, scannedIds.size());
        String sql = builder.append(")").toString();
        e_2 statement = database.d(sql);
        int index = 1;
        for (Integer id : scannedIds) {
            if (id == null) {
                statement.f(index);
            } else {
                statement.d(index, id.intValue());
            }
            index++;
        }
        database.c();
        int count;
        try {
            count = statement.i();
            database.k();
        } finally {
            database.g();
        }
        return count;
    }

    /**
     * Returns the generate row with this scannedId, or null when no row matches. Only the first
     * row of the cursor is read.
     */
    public final GenerateDataEntity getGenerateDataById(int id) {
        l_2 query = l_2.d("SELECT * FROM generate_data where scannedId=?", 1);
        query.f(1, id);
        database.b();
        Cursor cursor = database.j(query);
        GenerateDataEntity entity;
        try {
            // Column indices are resolved by name, so the order of columns in the table does not
            // matter here.
            int idIndex = d2.b_2.a(cursor, "scannedId");
            int codeIndex = d2.b_2.a(cursor, "scannedCode");
            int typeIndex = d2.b_2.a(cursor, "scannedType");
            int timeIndex = d2.b_2.a(cursor, "time");
            int sqlDateIndex = d2.b_2.a(cursor, "sqlDate");
            int fromScanIndex = d2.b_2.a(cursor, "isFromScan");
            int imgPathIndex = d2.b_2.a(cursor, "generateImgPath");
            int stylishIndex = d2.b_2.a(cursor, "stylishQRModel");
            int bookMarkIndex = d2.b_2.a(cursor, "bookMark");
            int noteIndex = d2.b_2.a(cursor, "note");
            if (cursor.moveToFirst()) {
                int scannedId = cursor.getInt(idIndex);
                String code = cursor.getString(codeIndex);
                String type = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                int bookMark = cursor.getInt(bookMarkIndex);
                String note = cursor.getString(noteIndex);
                entity = new GenerateDataEntity(scannedId, code, type, time, sqlDate, bookMark, note);
                // isFromScan is stored as an integer; any nonzero value reads as true.
                entity.setFromScan(cursor.getInt(fromScanIndex) != 0);
                entity.setGenerateImgPath(cursor.getString(imgPathIndex));
                entity.setStylishQRModel(cursor.getString(stylishIndex));
            } else {
                entity = null;
            }
        } finally {
            // The cursor is closed and the query released even if reading a column throws.
            cursor.close();
            query.release();
        }
        return entity;
    }

    /**
     * Returns the scan row with this scannedId, or null when none matches. fromScan and
     * stylishQRModel are set after construction because the constructor does not take them.
     */
    public final ScanDataEntity getScanDataById(int id) {
        l_2 query = l_2.d("SELECT * FROM scan_data where scannedId=?", 1);
        query.f(1, id);
        database.b();
        Cursor cursor = database.j(query);
        ScanDataEntity entity;
        try {
            int idIndex = d2.b_2.a(cursor, "scannedId");
            int codeIndex = d2.b_2.a(cursor, "scannedCode");
            int typeIndex = d2.b_2.a(cursor, "scannedType");
            int imgIndex = d2.b_2.a(cursor, "scannedImg");
            int timeIndex = d2.b_2.a(cursor, "time");
            int resultIndex = d2.b_2.a(cursor, "result");
            int dateIndex = d2.b_2.a(cursor, "date");
            int sqlDateIndex = d2.b_2.a(cursor, "sqlDate");
            int bookMarkIndex = d2.b_2.a(cursor, "bookMark");
            int fromScanIndex = d2.b_2.a(cursor, "isFromScan");
            int stylishIndex = d2.b_2.a(cursor, "stylishQRModel");
            int noteIndex = d2.b_2.a(cursor, "note");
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
     * Inserts with INSERT OR REPLACE and returns the value from h(). An entity whose scannedId is
     * 0 is written with NULL in that column.
     */
    public final long insertScanData(ScanDataEntity scanDataEntity) {
        database.b();
        database.c();
        long rowId;
        try {
            ScanDataInsertReplace adapter = scanDataInsertReplace;
            e_2 statement = adapter.a();
            // The inner finally hands the statement back through c() before k() is reached, even
            // if binding or h() throws. g() runs in the outer finally.
            try {
                adapter.d(statement, scanDataEntity);
                rowId = statement.h();
            } finally {
                adapter.c(statement);
            }
            database.k();
        } finally {
            database.g();
        }
        return rowId;
    }

    /**
     * Returns the first generate row whose scannedCode equals the argument, or null. A null code
     * takes the g() bind path instead of h().
     */
    public final GenerateDataEntity getGenerateDataByCode(String code) {
        l_2 query = l_2.d("SELECT * FROM generate_data where scannedCode=?", 1);
        if (code == null) {
            query.g(1);
        } else {
            query.h(1, code);
        }
        database.b();
        i_2 db = database;
        GenerateDataEntity entity = null;
        Cursor cursor = db.j(query);
        try {
            int idIndex = d2.b_2.a(cursor, "scannedId");
            int codeIndex = d2.b_2.a(cursor, "scannedCode");
            int typeIndex = d2.b_2.a(cursor, "scannedType");
            int timeIndex = d2.b_2.a(cursor, "time");
            int sqlDateIndex = d2.b_2.a(cursor, "sqlDate");
            int fromScanIndex = d2.b_2.a(cursor, "isFromScan");
            int imgPathIndex = d2.b_2.a(cursor, "generateImgPath");
            int stylishIndex = d2.b_2.a(cursor, "stylishQRModel");
            int bookMarkIndex = d2.b_2.a(cursor, "bookMark");
            int noteIndex = d2.b_2.a(cursor, "note");
            // The query has no ORDER BY, so if several rows share a code, which one is returned is
            // not fixed.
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
     * Scan-table counterpart of getGenerateDataByCode. The same null handling applies, and only
     * the first matching row is read.
     */
    public final ScanDataEntity getScanDataByCode(String code) {
        l_2 query = l_2.d("SELECT * FROM scan_data where scannedCode=?", 1);
        if (code == null) {
            query.g(1);
        } else {
            query.h(1, code);
        }
        database.b();
        i_2 db = database;
        ScanDataEntity entity = null;
        Cursor cursor = db.j(query);
        try {
            int idIndex = d2.b_2.a(cursor, "scannedId");
            int codeIndex = d2.b_2.a(cursor, "scannedCode");
            int typeIndex = d2.b_2.a(cursor, "scannedType");
            int imgIndex = d2.b_2.a(cursor, "scannedImg");
            int timeIndex = d2.b_2.a(cursor, "time");
            int resultIndex = d2.b_2.a(cursor, "result");
            int dateIndex = d2.b_2.a(cursor, "date");
            int sqlDateIndex = d2.b_2.a(cursor, "sqlDate");
            int bookMarkIndex = d2.b_2.a(cursor, "bookMark");
            int fromScanIndex = d2.b_2.a(cursor, "isFromScan");
            int stylishIndex = d2.b_2.a(cursor, "stylishQRModel");
            int noteIndex = d2.b_2.a(cursor, "note");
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
     * id with no row changes nothing, because the result of i() is discarded.
     */
    public final void updateGenerateBookmark(String sqlDate, int bookMark, int id) {
        database.b();
        e_2 statement = updateGenerateBookmark.a();
        statement.d(1, bookMark);
        if (sqlDate == null) {
            statement.f(2);
        } else {
            statement.g(2, sqlDate);
        }
        statement.d(3, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateGenerateBookmark.c(statement);
        }
    }

    /**
     * Binds note at 1 and the id at 2. A null note takes the f() path.
     */
    public final void updateGenerateNoteById(String note, int id) {
        database.b();
        e_2 statement = updateGenerateNote.a();
        if (note == null) {
            statement.f(1);
        } else {
            statement.g(1, note);
        }
        statement.d(2, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateGenerateNote.c(statement);
        }
    }

    /**
     * Writes generateImgPath at 1 and stylishQRModel at 2, keyed by the id at 3. Each null
     * argument binds through f().
     */
    public final void updateGenerateImgPathById(String img, String stylishQRModel, int id) {
        database.b();
        e_2 statement = updateGenerateImgPath.a();
        if (img == null) {
            statement.f(1);
        } else {
            statement.g(1, img);
        }
        if (stylishQRModel == null) {
            statement.f(2);
        } else {
            statement.g(2, stylishQRModel);
        }
        statement.d(3, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateGenerateImgPath.c(statement);
        }
    }

    /**
     * Binds scannedCode at 1, generateImgPath at 2 and the id at 3. The holder's SQL must keep
     * this placeholder order.
     */
    public final void updateGenerateCodeById(String code, String img, int id) {
        database.b();
        e_2 statement = updateGenerateCode.a();
        if (code == null) {
            statement.f(1);
        } else {
            statement.g(1, code);
        }
        if (img == null) {
            statement.f(2);
        } else {
            statement.g(2, img);
        }
        statement.d(3, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateGenerateCode.c(statement);
        }
    }

    /**
     * Same bind order as updateGenerateBookmark, applied to scan_data: bookMark 1, sqlDate 2, id
     * 3.
     */
    public final void updateScanBookmarkById(String sqlDate, int bookMark, int id) {
        database.b();
        e_2 statement = updateScanBookmark.a();
        statement.d(1, bookMark);
        if (sqlDate == null) {
            statement.f(2);
        } else {
            statement.g(2, sqlDate);
        }
        statement.d(3, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateScanBookmark.c(statement);
        }
    }

    /**
     * Binds scannedImg at 1 and the id at 2. Other columns of the row are left unchanged.
     */
    public final void updateScanImgById(String img, int id) {
        database.b();
        e_2 statement = updateScanImg.a();
        if (img == null) {
            statement.f(1);
        } else {
            statement.g(1, img);
        }
        statement.d(2, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateScanImg.c(statement);
        }
    }

    /**
     * Ten placeholders in SQL order: code 1, type 2, image 3, time 4, result 5, date 6, sqlDate 7,
     * bookMark 8, note 9, id 10. isFromScan and stylishQRModel are not touched.
     */
    public final void updateScanAllById(int id, String code, String type, String scannedImg, String time,
            String result, String date, String sqlDate, int bookMark, String note) {
        database.b();
        e_2 statement = updateScanAll.a();
        if (code == null) {
            statement.f(1);
        } else {
            statement.g(1, code);
        }
        if (type == null) {
            statement.f(2);
        } else {
            statement.g(2, type);
        }
        if (scannedImg == null) {
            statement.f(3);
        } else {
            statement.g(3, scannedImg);
        }
        if (time == null) {
            statement.f(4);
        } else {
            statement.g(4, time);
        }
        if (result == null) {
            statement.f(5);
        } else {
            statement.g(5, result);
        }
        if (date == null) {
            statement.f(6);
        } else {
            statement.g(6, date);
        }
        if (sqlDate == null) {
            statement.f(7);
        } else {
            statement.g(7, sqlDate);
        }
        statement.d(8, bookMark);
        if (note == null) {
            statement.f(9);
        } else {
            statement.g(9, note);
        }
        statement.d(10, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateScanAll.c(statement);
        }
    }

    /**
     * Binds code 1, img 2, result 3 and id 4, matching "scannedCode, scannedImg, result WHERE
     * scannedId".
     */
    public final void updateScanCodeById(String code, String img, String result, int id) {
        database.b();
        e_2 statement = updateScanCode.a();
        if (code == null) {
            statement.f(1);
        } else {
            statement.g(1, code);
        }
        if (img == null) {
            statement.f(2);
        } else {
            statement.g(2, img);
        }
        if (result == null) {
            statement.f(3);
        } else {
            statement.g(3, result);
        }
        statement.d(4, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateScanCode.c(statement);
        }
    }

    /**
     * Binds the note at 1 and the id at 2. Only the note column of scan_data changes.
     */
    public final void updateScanNoteById(String note, int id) {
        database.b();
        e_2 statement = updateScanNote.a();
        if (note == null) {
            statement.f(1);
        } else {
            statement.g(1, note);
        }
        statement.d(2, id);
        database.c();
        try {
            statement.i();
            database.k();
        } finally {
            database.g();
            updateScanNote.c(statement);
        }
    }
}

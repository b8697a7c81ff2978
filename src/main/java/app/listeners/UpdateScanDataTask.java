/*
 * Worker task that rewrites one stored generated entry through the DAO's prepared
 * updateGenerateStylish statement. It fills eight placeholders in a fixed order: type, stylish
 * model, image path, time, date, bookmark, note, then scannedId as the last. It runs the update in
 * a transaction and reports TRUE.
 */
package app.listeners;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.database.query.ScanHistoryDao;
import app.database.query.ScanHistoryDaoImpl;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;

import java.util.concurrent.Callable;

public final class UpdateScanDataTask implements Callable {
    public final GenerateResultActivity activity;
    public final GenerateDataEntity entity;

    @Override
    public final Object call() {
        GenerateResultActivity generateResultActivity = this.activity;
        GenerateDataEntity entity2 = this.entity;
        // All values are read from the entity before the statement is acquired. A change to the
        // entity afterwards has no effect on this update.
        ScanHistoryDao scanDao = generateResultActivity.scanDatabase.scanDao();
        String stylishQRModel = entity2.getStylishQRModel();
        String generateImgPath = entity2.getGenerateImgPath();
        String scannedType = entity2.getScannedType();
        String time = entity2.getTime();
        String sqlDate = entity2.getSqlDate();
        int bookMark = entity2.getBookMark();
        String note = entity2.getNote();
        int scannedId = entity2.getScannedId();
        ScanHistoryDaoImpl dao = (ScanHistoryDaoImpl) scanDao;
        // Throws if called on the main thread, so call() has to be submitted to a background
        // executor.
        dao.database.assertNotMainThread();
        SupportSQLiteStatement statement = dao.updateGenerateStylish.acquire();
        // Each nullable string goes to bindNull when absent and to bindString otherwise. The same
        // pattern repeats for placeholders 2, 3, 4, 5 and 7.
        if (scannedType == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, scannedType);
        }
        if (stylishQRModel == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, stylishQRModel);
        }
        if (generateImgPath == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, generateImgPath);
        }
        if (time == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, time);
        }
        if (sqlDate == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, sqlDate);
        }
        // bookMark is a primitive int, widened to long, with no null case.
        statement.bindLong(6, bookMark);
        if (note == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, note);
        }
        // scannedId fills the final placeholder, index 8.
        statement.bindLong(8, scannedId);
        // Binding happens before the transaction opens; only the execution runs inside it.
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            // The return inside try still passes through finally, which ends the transaction and
            // releases the statement before TRUE reaches the caller.
            return Boolean.TRUE;
        } finally {
            dao.database.endTransaction();
            // The release sits in finally after endTransaction, so the statement goes back to
            // updateGenerateStylish even when execution throws.
            dao.updateGenerateStylish.release(statement);
        }
    }

    public UpdateScanDataTask(GenerateResultActivity generateResultActivity, GenerateDataEntity generateDataEntity) {
        this.activity = generateResultActivity;
        this.entity = generateDataEntity;
    }
}

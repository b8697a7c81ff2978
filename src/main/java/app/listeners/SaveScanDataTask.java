/*
 * Worker task that stores a generated code in the generate_data table and hands the new row id
 * back to the activity. It first checks the duplicate_qr_barcode preference; unless that is on, it
 * deletes any row with the same scannedCode. It then inserts the entity through the DAO's
 * generateDataInsert helper inside a transaction. Both database steps assert they are off the main
 * thread, so call() must run on a background executor.
 */
package app.listeners;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.database.query.GenerateDataInsert;
import app.database.query.ScanHistoryDaoImpl;
import app.dialogs.PrefsStore;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SaveScanDataTask implements Callable<Object> {
    public final GenerateResultActivity activity;
    public final GenerateDataEntity entity;

    @Override
    public final Object call() {
        GenerateResultActivity generateResultActivity = this.activity;
        GenerateDataEntity entity2 = this.entity;
        // Unless duplicates are allowed, remove an earlier row with the same code first
        if (!PrefsStore.getInstance(generateResultActivity).getBoolean("duplicate_qr_barcode")) {
            String scannedCode = entity2.getScannedCode();
            // A null result means no matching row, and no delete is issued.
            GenerateDataEntity existing = ((ScanHistoryDaoImpl) generateResultActivity.scanDatabase.scanDao()).getGenerateDataByCode(scannedCode);
            if (existing != null) {
                // The delete is built for a list of codes. With this single entry,
                // appendPlaceholders writes one "?", giving DELETE FROM generate_data WHERE
                // scannedCode IN (?).
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(existing.getScannedCode());
                ScanHistoryDaoImpl deleteDao = (ScanHistoryDaoImpl) generateResultActivity.scanDatabase.scanDao();
                deleteDao.database.assertNotMainThread();
                StringBuilder builder = new StringBuilder();
                builder.append("DELETE FROM generate_data WHERE scannedCode IN (");
                StringUtil.appendPlaceholders(builder, arrayList.size());
                builder.append(")");
                SupportSQLiteStatement statement = deleteDao.database.compileStatement(builder.toString());
                int index = 1;
                for (String code : arrayList) {
                    // Bind indexes start at 1. A null code is bound as SQL NULL, which an IN test
                    // never matches.
                    if (code == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindString(index, code);
                    }
                    index++;
                }
                // The delete commits in its own transaction, before and apart from the insert's
                // transaction below.
                deleteDao.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    deleteDao.database.setTransactionSuccessful();
                } finally {
                    deleteDao.database.endTransaction();
                }
            }
        }
        // Rows saved here are written with fromScan set to false.
        entity2.setFromScan(false);
        ScanHistoryDaoImpl insertDao = (ScanHistoryDaoImpl) generateResultActivity.scanDatabase.scanDao();
        insertDao.database.assertNotMainThread();
        insertDao.database.beginTransaction();
        long insertedId;
        try {
            GenerateDataInsert generateDataInsert = insertDao.generateDataInsert;
            // The statement is borrowed from the insert helper, and the finally block returns it
            // even if binding or executing throws.
            SupportSQLiteStatement statement = generateDataInsert.acquire();
            try {
                generateDataInsert.bind(statement, entity2);
                // executeInsert yields the new row id, or -1 if no row was inserted.
                insertedId = statement.executeInsert();
            } finally {
                generateDataInsert.release(statement);
            }
            insertDao.database.setTransactionSuccessful();
        } finally {
            insertDao.database.endTransaction();
        }
        // The long id is narrowed to int, keeping its low 32 bits. Both pendingScannedId and the
        // activity's generateData receive it, so later updates can target this row.
        generateResultActivity.pendingScannedId = (int) insertedId;
        generateResultActivity.generateData.setScannedId((int) insertedId);
        // TRUE comes back whenever no exception was thrown.
        return Boolean.TRUE;
    }

    public SaveScanDataTask(GenerateResultActivity generateResultActivity, GenerateDataEntity generateDataEntity) {
        this.activity = generateResultActivity;
        this.entity = generateDataEntity;
    }
}

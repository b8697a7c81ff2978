/*
 * Runs as a no-argument callback that wipes stored history through the fragment's scan DAO, in
 * this order: scan rows, scan bookmarks, generated rows, generated bookmarks, card data and card
 * bookmarks. The four bookmark and card tables are cleared with the DAO's prepared statements,
 * each in its own transaction. After that the fragment's dialog is dismissed and an analytics
 * event is logged. The result is always null.
 */
package app.history;

import app.database.query.ScanHistoryDaoImpl;

import kotlin.jvm.functions.Function0;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.dialogs.AnalyticsLogger;

public final class ClearHistoryTask implements Function0 {
    public final SettingsFragment fragment;

    public ClearHistoryTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ((ScanHistoryDaoImpl) fragment.database.scanDao()).deleteAllScanData();

        ScanHistoryDaoImpl scanBookmarkDao = (ScanHistoryDaoImpl) fragment.database.scanDao();
        // Refuses to run this blocking write inside a suspending transaction. The statement comes
        // from the DAO's shared pool and has to be handed back in the finally block.
        scanBookmarkDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement scanBookmarkStatement = scanBookmarkDao.clearScanBookmark.acquire();
        scanBookmarkDao.database.beginTransaction();
        try {
            scanBookmarkStatement.executeUpdateDelete();
            scanBookmarkDao.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran. If executeUpdateDelete
            // throws, only this table is rolled back; tables cleared earlier stay cleared, and the
            // exception skips the dismiss and logging below.
            scanBookmarkDao.database.endTransaction();
            scanBookmarkDao.clearScanBookmark.release(scanBookmarkStatement);
        }

        ((ScanHistoryDaoImpl) fragment.database.scanDao()).deleteAllGenerateData();

        // Uses the same acquire, transaction and release steps as above, here for generated-code
        // bookmarks.
        ScanHistoryDaoImpl generateBookmarkDao = (ScanHistoryDaoImpl) fragment.database.scanDao();
        generateBookmarkDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement generateBookmarkStatement = generateBookmarkDao.clearGenerateBookmark.acquire();
        generateBookmarkDao.database.beginTransaction();
        try {
            generateBookmarkStatement.executeUpdateDelete();
            generateBookmarkDao.database.setTransactionSuccessful();
        } finally {
            generateBookmarkDao.database.endTransaction();
            generateBookmarkDao.clearGenerateBookmark.release(generateBookmarkStatement);
        }

        // Card data and card bookmarks follow the same pattern. Each one commits on its own, so a
        // failure here leaves the scan and generate tables already empty.
        ScanHistoryDaoImpl cardDataDao = (ScanHistoryDaoImpl) fragment.database.scanDao();
        cardDataDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement cardDataStatement = cardDataDao.clearCardData.acquire();
        cardDataDao.database.beginTransaction();
        try {
            cardDataStatement.executeUpdateDelete();
            cardDataDao.database.setTransactionSuccessful();
        } finally {
            cardDataDao.database.endTransaction();
            cardDataDao.clearCardData.release(cardDataStatement);
        }

        ScanHistoryDaoImpl cardBookmarkDao = (ScanHistoryDaoImpl) fragment.database.scanDao();
        cardBookmarkDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement cardBookmarkStatement = cardBookmarkDao.clearCardBookmark.acquire();
        cardBookmarkDao.database.beginTransaction();
        try {
            cardBookmarkStatement.executeUpdateDelete();
            cardBookmarkDao.database.setTransactionSuccessful();
        } finally {
            cardBookmarkDao.database.endTransaction();
            cardBookmarkDao.clearCardBookmark.release(cardBookmarkStatement);
        }

        // Done: the dialog closes (it stays open unless its callback dismisses it).
        fragment.dialog.dismiss();

        // Reached only when every delete above has returned without throwing.
        AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_delete_history", false);
        return null;
    }
}

package app.history;

import app.database.query.ScanHistoryDao;

import kotlin.jvm.functions.Function0;

import sqlite.SqlStatement;
import app.dialogs.AnalyticsLogger;

/**
 * Clears six tables in order: scan data, scan bookmarks, generate data, generate bookmarks, card
 * data, card bookmarks.
 */
public final class ClearHistoryTask implements Function0 {
    public final History fragment;

    public ClearHistoryTask(History fragment) {
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ((ScanHistoryDao) fragment.database.scanHistoryDao()).deleteAllScanData();

        // Each bulk delete runs in its own transaction. A failure part way leaves the earlier
        // tables already cleared and skips the rest.
        ScanHistoryDao scanBookmarkDao = (ScanHistoryDao) fragment.database.scanHistoryDao();
        scanBookmarkDao.database.checkThread();
        // The statement is released in finally, so it goes back to its holder even when the update
        // throws.
        SqlStatement scanBookmarkStatement = scanBookmarkDao.clearScanBookmarkStatement.acquire();
        // An exception skips setTransactionSuccessful, so endTransaction rolls back only this one
        // delete.
        scanBookmarkDao.database.beginTransaction();
        try {
            scanBookmarkStatement.executeUpdateDelete();
            scanBookmarkDao.database.setTransactionSuccessful();
        } finally {
            scanBookmarkDao.database.endTransaction();
            scanBookmarkDao.clearScanBookmarkStatement.release(scanBookmarkStatement);
        }

        ((ScanHistoryDao) fragment.database.scanHistoryDao()).deleteAllGenerateData();

        ScanHistoryDao generateBookmarkDao = (ScanHistoryDao) fragment.database.scanHistoryDao();
        generateBookmarkDao.database.checkThread();
        SqlStatement generateBookmarkStatement = generateBookmarkDao.clearGenerateBookmarkStatement.acquire();
        generateBookmarkDao.database.beginTransaction();
        try {
            generateBookmarkStatement.executeUpdateDelete();
            generateBookmarkDao.database.setTransactionSuccessful();
        } finally {
            generateBookmarkDao.database.endTransaction();
            generateBookmarkDao.clearGenerateBookmarkStatement.release(generateBookmarkStatement);
        }

        ScanHistoryDao cardDataDao = (ScanHistoryDao) fragment.database.scanHistoryDao();
        cardDataDao.database.checkThread();
        SqlStatement cardDataStatement = cardDataDao.clearCardDataStatement.acquire();
        cardDataDao.database.beginTransaction();
        try {
            cardDataStatement.executeUpdateDelete();
            cardDataDao.database.setTransactionSuccessful();
        } finally {
            cardDataDao.database.endTransaction();
            cardDataDao.clearCardDataStatement.release(cardDataStatement);
        }

        ScanHistoryDao cardBookmarkDao = (ScanHistoryDao) fragment.database.scanHistoryDao();
        cardBookmarkDao.database.checkThread();
        SqlStatement cardBookmarkStatement = cardBookmarkDao.clearCardBookmarkStatement.acquire();
        cardBookmarkDao.database.beginTransaction();
        try {
            cardBookmarkStatement.executeUpdateDelete();
            cardBookmarkDao.database.setTransactionSuccessful();
        } finally {
            cardBookmarkDao.database.endTransaction();
            cardBookmarkDao.clearCardBookmarkStatement.release(cardBookmarkStatement);
        }

        // Logged only if all six deletes finish; requireActivity throws if the fragment is
        // detached.
        AnalyticsLogger.logEvent(fragment.requireActivity(), "settings_delete_history", false);
        return null;
    }
}

/*
 * Defines the SQLite schema behind ScanDatabase and hands out its one ScanHistoryDao.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates six tables on a fresh file, drops
 * them when asked, and on open compares each table's live layout with the expected one, stopping
 * at the first mismatch. The invalidation tracker watches the same six table names so that
 * observers learn of writes. scanDao lazily builds a single DAO bound to this instance, and
 * clearAllTables deletes the rows of all six tables inside one transaction.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.query.ScanHistoryDao;
import app.database.query.ScanHistoryDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

/**
 * RoomDatabase calls createOpenHelper and createInvalidationTracker to set itself up, so the six
 * table names must stay in step across the tracker and the CREATE, DROP, DELETE and validation
 * code below.
 */
public final class ScanDatabase_Impl extends ScanDatabase {
    /**
     * Cached DAO, volatile so that the unlocked read in scanDao sees an instance fully built by
     * another thread inside the lock.
     */
    public volatile ScanHistoryDao dao;

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Registers the six tables whose writes are tracked; the two empty maps mean no shadow
        // tables and no views. A table left out here would not notify observers when it changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "scan_data", "scan_data_bookmark", "generate_data", "generate_bookmark_data", "card_data", "card_bookmark_data");
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 8 handed to Delegate is the schema version. A file at another version goes through
        // migration, or through dropAllTables then createAllTables where that is allowed. The two
        // strings after the delegate are identity hashes, and the first must equal the one written
        // into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(8) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase db) {
                SupportSQLiteDatabase frameworkDatabase = db;
                // scannedId uses AUTOINCREMENT, so a deleted id is never handed out again. Besides
                // the key, only scannedCode, bookMark and isFromScan are NOT NULL.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `scan_data` (`scannedId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scannedCode` TEXT NOT NULL, `scannedType` TEXT, `scannedImg` TEXT, `time` TEXT, `result` TEXT, `date` TEXT, `sqlDate` TEXT, `bookMark` INTEGER NOT NULL, `isFromScan` INTEGER NOT NULL, `stylishQRModel` TEXT, `note` TEXT)");
                // Unlike scan_data, scannedId here is a plain primary key without AUTOINCREMENT,
                // so inserting a row whose scannedId already exists conflicts with the key.
                // isFromScan, stylishQRModel and note are absent.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `scan_data_bookmark` (`scannedId` INTEGER NOT NULL, `scannedCode` TEXT NOT NULL, `scannedType` TEXT, `scannedImg` TEXT, `time` TEXT, `result` TEXT, `date` TEXT, `sqlDate` TEXT, `bookMark` INTEGER NOT NULL, PRIMARY KEY(`scannedId`))");
                // Shares the scannedId key and the scannedCode and scannedType columns with
                // scan_data, but stores generateImgPath instead of scannedImg, result and date.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `generate_data` (`scannedId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scannedCode` TEXT NOT NULL, `scannedType` TEXT, `time` TEXT, `sqlDate` TEXT, `isFromScan` INTEGER NOT NULL, `generateImgPath` TEXT, `stylishQRModel` TEXT, `bookMark` INTEGER NOT NULL, `note` TEXT)");
                // Keeps only five columns: the plain primary key scannedId, scannedCode,
                // scannedType, time and sqlDate.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `generate_bookmark_data` (`scannedId` INTEGER NOT NULL, `scannedCode` TEXT NOT NULL, `scannedType` TEXT, `time` TEXT, `sqlDate` TEXT, PRIMARY KEY(`scannedId`))");
                // cardNumber is declared INTEGER NOT NULL, so a card row cannot leave it empty.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `card_data` (`cardId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardName` TEXT, `time` TEXT, `sqlDate` TEXT, `cardNumber` INTEGER NOT NULL, `fPathImg` TEXT, `bPathImg` TEXT, `cardType` TEXT)");
                // Has its own AUTOINCREMENT key bookmarkCardId. cardId is an ordinary NOT NULL
                // column with no unique index, so the schema lets one cardId appear in several
                // rows.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS `card_bookmark_data` (`bookmarkCardId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardId` INTEGER NOT NULL, `cardName` TEXT, `time` TEXT, `sqlDate` TEXT, `cardNumber` INTEGER NOT NULL, `fPathImg` TEXT, `bPathImg` TEXT, `cardType` TEXT)");
                // room_master_table holds the identity hash that RoomOpenHelper reads on open and
                // compares with the hash it was given.
                frameworkDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps the table at a single row even when this
                // runs again.
                frameworkDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90ddb0b4c6fddc985c13f6ac7fb58849')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase db) {
                SupportSQLiteDatabase frameworkDatabase = db;
                // The drop order does not matter, because none of the tables declares a foreign
                // key.
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `scan_data`");
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `scan_data_bookmark`");
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `generate_data`");
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `generate_bookmark_data`");
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `card_data`");
                frameworkDatabase.execSQL("DROP TABLE IF EXISTS `card_bookmark_data`");
                if (ScanDatabase_Impl.this.mCallbacks != null) {
                    int size = ScanDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(ScanDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase db) {
                if (ScanDatabase_Impl.this.mCallbacks != null) {
                    int size = ScanDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(ScanDatabase_Impl.this.mCallbacks.get(i));
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase db) {
                // Stores the handle first, so the tracker setup and the callbacks below run after
                // the database is registered on this instance.
                ScanDatabase_Impl.this.mDatabase = db;
                // Installs change tracking on this connection for the tables named in
                // createInvalidationTracker.
                ScanDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (ScanDatabase_Impl.this.mCallbacks != null) {
                    int size = ScanDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        // Forwards the open event to each registered callback, in list order.
                        ScanDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers before migration; none of the six tables
                // created here is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives the name, declared type, whether it is NOT NULL, and its
                // position in the primary key: 1 for the key column, 0 for every other column. The
                // capacity of 12 matches the column count.
                HashMap hashMap = new HashMap(12);
                hashMap.put("scannedId", new TableInfo.Column("scannedId", "INTEGER", true, 1, null, 1));
                hashMap.put("scannedCode", new TableInfo.Column("scannedCode", "TEXT", true, 0, null, 1));
                hashMap.put("scannedType", new TableInfo.Column("scannedType", "TEXT", false, 0, null, 1));
                hashMap.put("scannedImg", new TableInfo.Column("scannedImg", "TEXT", false, 0, null, 1));
                hashMap.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                hashMap.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
                hashMap.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                hashMap.put("sqlDate", new TableInfo.Column("sqlDate", "TEXT", false, 0, null, 1));
                hashMap.put("bookMark", new TableInfo.Column("bookMark", "INTEGER", true, 0, null, 1));
                hashMap.put("isFromScan", new TableInfo.Column("isFromScan", "INTEGER", true, 0, null, 1));
                hashMap.put("stylishQRModel", new TableInfo.Column("stylishQRModel", "TEXT", false, 0, null, 1));
                hashMap.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                // Both sets are empty: the table is expected to have no foreign keys and no
                // indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expectedInfo = new TableInfo("scan_data", hashMap, hashSet, hashSet2);
                // Reads the layout that the opened file actually has for this table, for
                // comparison with the expected one.
                TableInfo foundInfo = TableInfo.read(db, "scan_data");
                // A mismatch returns at once, so tables after the first bad one are not checked.
                // The message names the table and its entity class and prints the expected layout
                // beside the found one.
                if (!expectedInfo.equals(foundInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "scan_data(com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDataEntity).\n Expected:\n" + expectedInfo + "\n Found:\n" + foundInfo);
                }
                // Same check for scan_data_bookmark, with nine columns. scannedId is again key
                // position 1 and the only INTEGER key.
                HashMap hashMap2 = new HashMap(9);
                hashMap2.put("scannedId", new TableInfo.Column("scannedId", "INTEGER", true, 1, null, 1));
                hashMap2.put("scannedCode", new TableInfo.Column("scannedCode", "TEXT", true, 0, null, 1));
                hashMap2.put("scannedType", new TableInfo.Column("scannedType", "TEXT", false, 0, null, 1));
                hashMap2.put("scannedImg", new TableInfo.Column("scannedImg", "TEXT", false, 0, null, 1));
                hashMap2.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                hashMap2.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
                hashMap2.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                hashMap2.put("sqlDate", new TableInfo.Column("sqlDate", "TEXT", false, 0, null, 1));
                hashMap2.put("bookMark", new TableInfo.Column("bookMark", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo expectedInfo2 = new TableInfo("scan_data_bookmark", hashMap2, hashSet3, hashSet4);
                TableInfo foundInfo2 = TableInfo.read(db, "scan_data_bookmark");
                if (!expectedInfo2.equals(foundInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "scan_data_bookmark(com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDataBookmarkEntity).\n Expected:\n" + expectedInfo2 + "\n Found:\n" + foundInfo2);
                }
                // generate_data has ten columns; scannedCode, isFromScan and bookMark must be NOT
                // NULL here, as in the CREATE statement.
                HashMap hashMap3 = new HashMap(10);
                hashMap3.put("scannedId", new TableInfo.Column("scannedId", "INTEGER", true, 1, null, 1));
                hashMap3.put("scannedCode", new TableInfo.Column("scannedCode", "TEXT", true, 0, null, 1));
                hashMap3.put("scannedType", new TableInfo.Column("scannedType", "TEXT", false, 0, null, 1));
                hashMap3.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                hashMap3.put("sqlDate", new TableInfo.Column("sqlDate", "TEXT", false, 0, null, 1));
                hashMap3.put("isFromScan", new TableInfo.Column("isFromScan", "INTEGER", true, 0, null, 1));
                hashMap3.put("generateImgPath", new TableInfo.Column("generateImgPath", "TEXT", false, 0, null, 1));
                hashMap3.put("stylishQRModel", new TableInfo.Column("stylishQRModel", "TEXT", false, 0, null, 1));
                hashMap3.put("bookMark", new TableInfo.Column("bookMark", "INTEGER", true, 0, null, 1));
                hashMap3.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(0);
                TableInfo expectedInfo3 = new TableInfo("generate_data", hashMap3, hashSet5, hashSet6);
                TableInfo foundInfo3 = TableInfo.read(db, "generate_data");
                if (!expectedInfo3.equals(foundInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "generate_data(com.dravofen.qrcodereader.barcodescanner.qrscanner.database.GenerateDataEntity).\n Expected:\n" + expectedInfo3 + "\n Found:\n" + foundInfo3);
                }
                // generate_bookmark_data has five columns, with only scannedId and scannedCode
                // marked NOT NULL.
                HashMap hashMap4 = new HashMap(5);
                hashMap4.put("scannedId", new TableInfo.Column("scannedId", "INTEGER", true, 1, null, 1));
                hashMap4.put("scannedCode", new TableInfo.Column("scannedCode", "TEXT", true, 0, null, 1));
                hashMap4.put("scannedType", new TableInfo.Column("scannedType", "TEXT", false, 0, null, 1));
                hashMap4.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                hashMap4.put("sqlDate", new TableInfo.Column("sqlDate", "TEXT", false, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo expectedInfo4 = new TableInfo("generate_bookmark_data", hashMap4, hashSet7, hashSet8);
                TableInfo foundInfo4 = TableInfo.read(db, "generate_bookmark_data");
                if (!expectedInfo4.equals(foundInfo4)) {
                    return new RoomOpenHelper.ValidationResult(false, "generate_bookmark_data(com.dravofen.qrcodereader.barcodescanner.qrscanner.database.GenerateBookmarkDataEntity).\n Expected:\n" + expectedInfo4 + "\n Found:\n" + foundInfo4);
                }
                // card_data has eight columns; only cardId and cardNumber are NOT NULL.
                HashMap hashMap5 = new HashMap(8);
                hashMap5.put("cardId", new TableInfo.Column("cardId", "INTEGER", true, 1, null, 1));
                hashMap5.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, 1));
                hashMap5.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                hashMap5.put("sqlDate", new TableInfo.Column("sqlDate", "TEXT", false, 0, null, 1));
                hashMap5.put("cardNumber", new TableInfo.Column("cardNumber", "INTEGER", true, 0, null, 1));
                hashMap5.put("fPathImg", new TableInfo.Column("fPathImg", "TEXT", false, 0, null, 1));
                hashMap5.put("bPathImg", new TableInfo.Column("bPathImg", "TEXT", false, 0, null, 1));
                hashMap5.put("cardType", new TableInfo.Column("cardType", "TEXT", false, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(0);
                TableInfo expectedInfo5 = new TableInfo("card_data", hashMap5, hashSet9, hashSet10);
                TableInfo foundInfo5 = TableInfo.read(db, "card_data");
                if (!expectedInfo5.equals(foundInfo5)) {
                    return new RoomOpenHelper.ValidationResult(false, "card_data(com.dravofen.qrcodereader.barcodescanner.qrscanner.database.CardDataEntity).\n Expected:\n" + expectedInfo5 + "\n Found:\n" + foundInfo5);
                }
                // card_bookmark_data has nine columns and is keyed on bookmarkCardId, not on
                // cardId.
                HashMap hashMap6 = new HashMap(9);
                hashMap6.put("bookmarkCardId", new TableInfo.Column("bookmarkCardId", "INTEGER", true, 1, null, 1));
                hashMap6.put("cardId", new TableInfo.Column("cardId", "INTEGER", true, 0, null, 1));
                hashMap6.put("cardName", new TableInfo.Column("cardName", "TEXT", false, 0, null, 1));
                hashMap6.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, 1));
                hashMap6.put("sqlDate", new TableInfo.Column("sqlDate", "TEXT", false, 0, null, 1));
                hashMap6.put("cardNumber", new TableInfo.Column("cardNumber", "INTEGER", true, 0, null, 1));
                hashMap6.put("fPathImg", new TableInfo.Column("fPathImg", "TEXT", false, 0, null, 1));
                hashMap6.put("bPathImg", new TableInfo.Column("bPathImg", "TEXT", false, 0, null, 1));
                hashMap6.put("cardType", new TableInfo.Column("cardType", "TEXT", false, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(0);
                TableInfo expectedInfo6 = new TableInfo("card_bookmark_data", hashMap6, hashSet11, hashSet12);
                TableInfo foundInfo6 = TableInfo.read(db, "card_bookmark_data");
                if (!expectedInfo6.equals(foundInfo6)) {
                    return new RoomOpenHelper.ValidationResult(false, "card_bookmark_data(com.dravofen.qrcodereader.barcodescanner.qrscanner.database.CardBookmarkDataEntity).\n Expected:\n" + expectedInfo6 + "\n Found:\n" + foundInfo6);
                }
                // Reached only when all six tables match; the null message means no error.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "90ddb0b4c6fddc985c13f6ac7fb58849", "d3a28693c5c5888fbeedc8ddedc48cc7");
        Context context = databaseConfiguration.context;
        String name = databaseConfiguration.name;
        // Fails with an explicit message rather than passing a null context on to the
        // configuration builder.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // noBackupDirectory(false) keeps the file in the normal databases location. The
        // RoomOpenHelper acts as the callback, so create, upgrade and open events reach the
        // delegate above.
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).noBackupDirectory(false).build();
        // The factory carried in the DatabaseConfiguration builds the actual helper, so the
        // underlying SQLite implementation is chosen there, not here.
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override // com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
    public final ScanHistoryDao scanDao() {
        ScanHistoryDao scanHistoryDao;
        // Fast path with no lock once the DAO exists; this is the first check of double-checked
        // locking.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            // Checked again under the lock, because another thread may have built the DAO between
            // the first check and taking the lock.
            if (this.dao == null) {
                // The DAO is bound to this database instance, and later calls reuse it.
                this.dao = new ScanHistoryDaoImpl(this);
            }
            // Read while still holding the lock, so the value returned is the one this block saw.
            scanHistoryDao = this.dao;
        }
        return scanHistoryDao;
    }

    /**
     * Empties every table in one transaction; room_master_table is kept.
     */
    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Rejects calls on the main thread unless the database builder allowed them, since six
        // deletes run synchronously.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes commit together. An exception before setTransactionSuccessful leaves
            // endTransaction to roll all of them back.
            super.beginTransaction();
            // DELETE without WHERE leaves the AUTOINCREMENT counters in place. For example, if
            // scan_data last used id 7, the next row after clearing still gets 8, not 1.
            db.execSQL("DELETE FROM `scan_data`");
            db.execSQL("DELETE FROM `scan_data_bookmark`");
            db.execSQL("DELETE FROM `generate_data`");
            db.execSQL("DELETE FROM `generate_bookmark_data`");
            db.execSQL("DELETE FROM `card_data`");
            db.execSQL("DELETE FROM `card_bookmark_data`");
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike, so the transaction is always closed.
            super.endTransaction();
        }
    }
}

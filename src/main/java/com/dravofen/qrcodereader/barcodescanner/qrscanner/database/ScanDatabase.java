/*
 * Room database named "scan_database" that hands out ScanHistoryDao through scanDao. getInstance
 * builds one shared instance on first call and registers migrations that chain schema versions 1
 * through 8, with a destructive fallback when no chain exists. Steps 1→2 to 5→6 each add a single
 * column with ALTER TABLE. Steps 6→7 and 7→8 rebuild four tables by creating a "_new" copy,
 * copying rows, dropping the old table and renaming the copy. Room runs these steps when the
 * database is first opened, not when it is built.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.query.ScanHistoryDao;

public abstract class ScanDatabase extends RoomDatabase {
    /**
     * Null until the first getInstance call; every later call returns this same object.
     */
    public static ScanDatabase instance;
    /**
     * Adds the bookMark flag to scan_data. DEFAULT(0) gives existing rows a value, which the NOT
     * NULL constraint requires.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE scan_data " + " ADD COLUMN bookMark INTEGER NOT NULL DEFAULT(0)");

            } catch (Exception e) {
                // A failing ALTER, such as one for a column that already exists, is only printed
                // here, so Room still treats the step as done and moves on to the next version.
                e.printStackTrace();

            }
        }
    };
    /**
     * Same bookMark column added to scan_data_bookmark, with the same print-and-continue handling
     * of errors.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE scan_data_bookmark " + " ADD COLUMN bookMark INTEGER NOT NULL DEFAULT(0)");

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    };
    /**
     * Same bookMark column added to generate_data.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE generate_data " + " ADD COLUMN bookMark INTEGER NOT NULL DEFAULT(0)");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
    /**
     * note is nullable with no default, so rows already in scan_data get NULL.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE scan_data " + " ADD COLUMN note TEXT");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
    /**
     * Adds the nullable note column to generate_data. Existing rows get NULL.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE generate_data " + " ADD COLUMN note TEXT ");
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };
    /**
     * SQLite's ALTER TABLE cannot redefine existing columns or the primary key, so each table is
     * rebuilt instead. These statements have no try/catch, so any failure propagates out of
     * migrate and the upgrade fails.
     */
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {

            SupportSQLiteDatabase db = database;
            // scannedId is missing from the INSERT column list below, so SQLite numbers the copied
            // rows afresh as it inserts them rather than keeping their old ids.
            db.execSQL("CREATE TABLE generate_data_new (scannedCode TEXT NOT NULL,scannedType TEXT,time TEXT,sqlDate TEXT,note TEXT,generateImgPath TEXT,bookMark INTEGER NOT NULL,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO generate_data_new (scannedCode, scannedType,time, sqlDate,generateImgPath,bookMark,note) SELECT scannedCode, scannedType, time,sqlDate, generateImgPath,bookMark,note FROM generate_data");
            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS generate_data");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE generate_data_new RENAME TO  generate_data");


            // bookMark is NOT NULL with no default, so the copy depends on every old scan_data row
            // already holding a bookMark value, which the 1→2 default of 0 supplies.
            db.execSQL("CREATE TABLE scan_data_new (scannedCode TEXT NOT NULL,scannedType TEXT,scannedImg TEXT,time TEXT,result TEXT,date TEXT,sqlDate TEXT,bookMark INTEGER NOT NULL,note TEXT,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO scan_data_new (scannedCode, scannedType,time,date, sqlDate,result,scannedImg,bookMark,note) SELECT scannedCode, scannedType,time,date, sqlDate,result,scannedImg,bookMark,note FROM scan_data");
            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS scan_data");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE scan_data_new RENAME TO  scan_data");


            // Only these four data columns survive; anything else the old generate_bookmark_data
            // held is discarded when it is dropped.
            db.execSQL("CREATE TABLE generate_bookmark_data_new (scannedCode TEXT NOT NULL,scannedType TEXT,time TEXT,sqlDate TEXT,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO generate_bookmark_data_new (scannedCode, scannedType,time,sqlDate) SELECT scannedCode, scannedType,time,sqlDate FROM generate_bookmark_data");
            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS generate_bookmark_data");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE generate_bookmark_data_new RENAME TO  generate_bookmark_data");


            // Keeps bookMark but no note column, unlike scan_data.
            db.execSQL("CREATE TABLE scan_data_bookmark_new (scannedCode TEXT NOT NULL,scannedType TEXT,scannedImg TEXT,time TEXT,result TEXT,date TEXT,sqlDate TEXT,bookMark INTEGER NOT NULL,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO scan_data_bookmark_new (scannedCode, scannedType,scannedImg,time,result,date,sqlDate,bookMark) SELECT scannedCode, scannedType,scannedImg,time,result,date,sqlDate,bookMark FROM scan_data_bookmark");

            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS scan_data_bookmark");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE scan_data_bookmark_new RENAME TO  scan_data_bookmark");
        }
    };
    /**
     * Rebuilds the same four tables again, this time adding stylishQRModel and isFromScan to
     * generate_data and scan_data.
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull final SupportSQLiteDatabase database) {
            SupportSQLiteDatabase db = database;
            // The copy does not list stylishQRModel or isFromScan, so every copied generate_data
            // row gets NULL and 0 for them.
            db.execSQL("CREATE TABLE generate_data_new (scannedCode TEXT NOT NULL,scannedType TEXT,time TEXT,sqlDate TEXT,note TEXT,generateImgPath TEXT,stylishQRModel TEXT,isFromScan INTEGER NOT NULL Default 0,bookMark INTEGER NOT NULL,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO generate_data_new (scannedCode, scannedType,time, sqlDate,generateImgPath,bookMark,note) SELECT scannedCode, scannedType, time,sqlDate, generateImgPath,bookMark,note FROM generate_data");
            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS generate_data");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE generate_data_new RENAME TO  generate_data");


            // Here isFromScan defaults to 1, so each copied scan_data row is flagged 1, while
            // generate_data rows get 0.
            db.execSQL("CREATE TABLE scan_data_new (scannedCode TEXT NOT NULL,scannedType TEXT,scannedImg TEXT,time TEXT,result TEXT,date TEXT,sqlDate TEXT,stylishQRModel TEXT,isFromScan INTEGER NOT NULL Default 1,bookMark INTEGER NOT NULL,note TEXT,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO scan_data_new (scannedCode, scannedType,time,date, sqlDate,result,scannedImg,bookMark,note) SELECT scannedCode, scannedType,time,date, sqlDate,result,scannedImg,bookMark,note FROM scan_data");
            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS scan_data");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE scan_data_new RENAME TO  scan_data");


            // Same schema as the 6→7 rebuild, so for this table the step only copies the rows and
            // renumbers scannedId.
            db.execSQL("CREATE TABLE generate_bookmark_data_new (scannedCode TEXT NOT NULL,scannedType TEXT,time TEXT,sqlDate TEXT,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO generate_bookmark_data_new (scannedCode, scannedType,time,sqlDate) SELECT scannedCode, scannedType,time,sqlDate FROM generate_bookmark_data");
            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS generate_bookmark_data");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE generate_bookmark_data_new RENAME TO  generate_bookmark_data");


            // Also unchanged from 6→7; the rebuild copies the rows and reassigns their ids.
            db.execSQL("CREATE TABLE scan_data_bookmark_new (scannedCode TEXT NOT NULL,scannedType TEXT,scannedImg TEXT,time TEXT,result TEXT,date TEXT,sqlDate TEXT,bookMark INTEGER NOT NULL,scannedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT)");

            // Copy the data
            db.execSQL("INSERT INTO scan_data_bookmark_new (scannedCode, scannedType,scannedImg,time,result,date,sqlDate,bookMark) SELECT scannedCode, scannedType,scannedImg,time,result,date,sqlDate,bookMark FROM scan_data_bookmark");

            // Remove the old table
            db.execSQL("DROP TABLE IF EXISTS scan_data_bookmark");
            // Change the table name to the correct one
            db.execSQL("ALTER TABLE scan_data_bookmark_new RENAME TO  scan_data_bookmark");
        }
    };

    /**
     * Only the context from the first call is used; later calls skip the builder and ignore their
     * argument.
     */
    public static ScanDatabase getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<ScanDatabase> builder = Room.databaseBuilder(context, ScanDatabase.class, "scan_database");
            //add the migrations to auto update the existing database
            builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8);
            // queries may run on the main thread; a schema with no migration path is rebuilt empty
            builder.fallbackToDestructiveMigration();
            builder.allowMainThreadQueries();
            // build does not open the file. The migrations run on the first database access, which
            // may happen on the main thread.
            instance = builder.build();

        }
        return instance;
    }

    /**
     * Room generates the implementation; callers reach it through getInstance(context).scanDao().
     */
    public abstract ScanHistoryDao scanDao();

}

/*
 * Backs the scan database with a Room-style implementation. It opens SQLite through a
 * RoomOpenHelper built from the config, a create callback and two fixed strings. It registers six
 * tables with the invalidation tracker so observers hear about writes to them. It creates one
 * shared ScanDaoImpl on demand and declares no type converters or auto migrations.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.data.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import f4.ScanDao
import f4.ScanDaoImpl
import g2.DatabaseConfiguration
import g2.InvalidationTracker
import g2.RoomOpenHelper
import k2.SupportSQLiteOpenHelper
import z2.CreateCallback

class ScanDatabase_Impl : ScanDatabase() {
    /**
     * The DAO is built on the first scanDao() call and reused afterwards; Kotlin's default lazy is
     * synchronized, so concurrent first calls still build only one.
     */
    private val _scanDao: Lazy<ScanDaoImpl?> = lazy { ScanDaoImpl(this) }
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(
            config,
            CreateCallback(this, 8, 1),
            "90ddb0b4c6fddc985c13f6ac7fb58849",
            "f2e3b7ab2be4677853a1b9394373275b"
        )
        val _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
        // The factory carried in the config decides which SQLite helper implementation is actually
        // used.
        return config.sqliteOpenHelperFactory.create(_builder.build())
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: Map<String, Set<String>> = HashMap(0)
        val _viewTables: Map<String, Set<String>> = HashMap(0)
        // Only changes to these tables reach observers, so any new table must be added here as
        // well. The empty maps mean no shadow or view tables are mapped.
        return InvalidationTracker(
            this, _shadowTablesMap, _viewTables, "scan_data", "scan_data_bookmark",
            "generate_data", "generate_bookmark_data", "card_data", "card_bookmark_data"
        )
    }

    override fun scanDao(): ScanDao {
        return _scanDao.value!!
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        // ScanDao is registered with an empty list, so it needs no type converters.
        _typeConvertersMap.put(ScanDao::class.java, emptyList())
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        // An empty set means no auto migration specs are required.
        val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // No auto migrations are supplied, so any schema change needs a migration from elsewhere.
        val _migrations = ArrayList<Migration>()
        return _migrations
    }

    companion object {
        const val DATABASE_VERSION = 0
    }
}

/*
 * Serves the history screens over the scanDao of one ScanDatabase. It also holds two LiveData
 * lists, of scans and of created codes, which callers fill. Each method forwards to a single DAO
 * call and returns its result unchanged; nothing here writes the LiveData fields.
 */
package app.data.repository

import androidx.lifecycle.MutableLiveData
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase

/**
 * The history store as the history screens use it: the DAO of [database] plus the lists that
 * HistoryViewModel.loadScanData / loadGenerateData publish. A type of null or "ALL" means every
 * type.
 */
class SearchRepository(val database: ScanDatabase) {
    /**
     * Another name for the same database object.
     */
    val scanDatabase: ScanDatabase get() = database
    /**
     * Stays empty until a caller sets a value; no method in this class writes either list.
     */
    val scanData: MutableLiveData<List<ScanDataEntity>> = MutableLiveData()
    val generateData: MutableLiveData<List<GenerateDataEntity>> = MutableLiveData()

    /**
     * Both deletes take a list of row ids and return the Int the DAO reports.
     */
    fun deleteScanDataItem(ids: List<Int>): Int = database.scanDao().deleteScanByIds(ids)

    fun deleteGenDataItem(ids: List<Int>): Int = database.scanDao().deleteGenerateByIds(ids)

    fun updateScanData(
        id: Int, code: String?, type: String?, scannedImg: String?, time: String?, result: String?,
        date: String?, sqlDate: String?, bookMark: Int, note: String?
    ) = database.scanDao().updateScanAllById(id, code, type, scannedImg, time, result, date, sqlDate, bookMark, note)

    /**
     * The DAO takes id last, so the arguments are put in its order here.
     */
    fun updateGenerateData(
        id: Int, code: String?, type: String?, time: String?, sqlDate: String?, bookMark: Int, note: String?
    ) = database.scanDao().updateGenerateDataById(type, time, sqlDate, bookMark, note, id)

    fun fetchScanData(): List<ScanDataEntity> = database.scanDao().allScanData()

    fun fetchGenData(): List<GenerateDataEntity> = database.scanDao().allGenerateData()

    fun getFilterScanData(type: String?): List<ScanDataEntity> = database.scanDao().filterScanData(type)

    /**
     * pattern goes unchanged into the LIKE query, so the caller adds any wildcards, e.g. %abc% for
     * a substring match.
     */
    fun getSearchScanData(pattern: String, type: String?): List<ScanDataEntity> =
        database.scanDao().getSearchScanData(pattern, type)

    /**
     * Same search, over the favourite scans.
     */
    fun getSearchFavData(pattern: String, type: String?): List<ScanDataEntity> =
        database.scanDao().getSearchFavData(pattern, type)

    /**
     * Both inserts hand the whole list to the DAO in one call.
     */
    fun insertScanData(list: List<ScanDataEntity>) = database.scanDao().insertAllScanData(list)

    fun insertGenerateData(list: List<GenerateDataEntity>) = database.scanDao().insertAllGenerateData(list)
}

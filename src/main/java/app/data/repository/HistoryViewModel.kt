/*
 * A ViewModel connects history screens to SearchRepository. It exposes the repository's own scan
 * and generate LiveData lists, and it reloads them by id with parameterized queries on the Room
 * database. It also forwards deletes, updates, inserts and filtered or search reads to the
 * repository. Deletes split the id list into chunks of 950 and make one repository call per chunk.
 * Apart from updateScanData, which launches in viewModelScope, every method calls in directly on
 * the caller's thread.
 */
package app.data.repository

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import kotlinx.coroutines.launch

class HistoryViewModel(val mRepository: SearchRepository) : ViewModel() {
    /**
     * This holds the repository's LiveData object itself, so whatever loadScanData publishes there
     * reaches observers of this field.
     */
    val scanHistory: MutableLiveData<List<ScanDataEntity>> = mRepository.scanData
    val generateHistory: MutableLiveData<List<GenerateDataEntity>> = mRepository.generateData
    val repository: SearchRepository get() = mRepository
    /**
     * The method returns the number of ids requested, not the number of rows deleted. For example,
     * 2000 ids become chunks of 950, 950 and 100, which makes three repository calls and returns
     * 2000. An empty list makes no calls and returns 0.
     */
    fun deleteScanData(dataToDelete: List<Int>): Int {
        // the ids are deleted in chunks of 950
        val chunks = chopped(dataToDelete, 950)
        for (chunk in chunks) {
            // Each chunk is copied into a fresh ArrayList before it is handed to the repository.
            val scanIdList = ArrayList<Int>()
            for (id in chunk) {
                scanIdList.add(id)
            }
            mRepository.deleteScanDataItem(scanIdList)
        }
        return dataToDelete.size
    }

    /**
     * This works the same way as deleteScanData but on generated codes. For example, 950 ids form
     * a single chunk and one call, and the method returns 950.
     */
    fun deleteGenerateData(dataToDelete: List<Int>): Int {
        // the ids are deleted in chunks of 950
        val chunks = chopped(dataToDelete, 950)
        for (chunk in chunks) {
            val generateIdList = ArrayList<Int>()
            for (id in chunk) {
                generateIdList.add(id)
            }
            mRepository.deleteGenDataItem(generateIdList)
        }
        return dataToDelete.size
    }

    /**
     * Runs the query on the calling thread. The id is bound as a parameter rather than placed in
     * the SQL text. If no row matches, an empty list is still published.
     */
    fun loadGenerateData(scanId: Int) {
        val query = "SELECT * FROM generate_data where scannedId = ?"
        val data: MutableList<GenerateDataEntity> = mutableListOf()
        // The database is queried directly, outside the repository's own methods, and this returns
        // a raw cursor.
        val cursor = mRepository.scanDatabase.query(SimpleSQLiteQuery(query, arrayOf(scanId)))
        try {
            while (cursor.moveToNext()) {
                val item = GenerateDataEntity(
                    cursor.getInt(cursor.getColumnIndexOrThrow("scannedId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("scannedCode")),
                    cursor.getString(cursor.getColumnIndexOrThrow("scannedType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("time")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sqlDate")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("bookMark")),
                    cursor.getString(cursor.getColumnIndexOrThrow("note"))
                )
                // isFromScan is stored as an integer, so any nonzero value becomes true. It and
                // the next two fields are set after construction because the constructor does not
                // take them.
                item.isFromScan = cursor.getInt(cursor.getColumnIndexOrThrow("isFromScan")) != 0
                item.generateImgPath = cursor.getString(cursor.getColumnIndexOrThrow("generateImgPath"))
                item.stylishQRModel = cursor.getString(cursor.getColumnIndexOrThrow("stylishQRModel"))
                data.add(item)
            }
        } finally {
            cursor.close()
        }
        // LiveData.setValue must be called on the main thread, so this method, and its query, must
        // run there too.
        mRepository.generateData.value = data
    }

    /**
     * This mirrors loadGenerateData for the scan_data table. It publishes a list holding every row
     * whose scannedId equals id, or an empty list if none match.
     */
    fun loadScanData(id: Int) {
        val query = "SELECT * FROM scan_data where scannedId = ?"
        val data: MutableList<ScanDataEntity> = mutableListOf()
        val cursor = mRepository.scanDatabase.query(SimpleSQLiteQuery(query, arrayOf(id)))
        try {
            while (cursor.moveToNext()) {
                // Columns are looked up by name. getColumnIndexOrThrow throws if a column is
                // missing, and the finally block still closes the cursor.
                val item = ScanDataEntity(
                    cursor.getInt(cursor.getColumnIndexOrThrow("scannedId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("scannedCode")),
                    cursor.getString(cursor.getColumnIndexOrThrow("scannedType")),
                    cursor.getString(cursor.getColumnIndexOrThrow("scannedImg")),
                    cursor.getString(cursor.getColumnIndexOrThrow("time")),
                    cursor.getString(cursor.getColumnIndexOrThrow("result")),
                    cursor.getString(cursor.getColumnIndexOrThrow("date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sqlDate")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("bookMark")),
                    cursor.getString(cursor.getColumnIndexOrThrow("note"))
                )
                item.isFromScan = cursor.getInt(cursor.getColumnIndexOrThrow("isFromScan")) != 0
                item.stylishQRModel = cursor.getString(cursor.getColumnIndexOrThrow("stylishQRModel"))
                data.add(item)
            }
        } finally {
            cursor.close()
        }
        // This replaces the whole scanData list, so observers see only the rows just loaded.
        mRepository.scanData.value = data
    }

    fun updateScanData(model: ScanDataEntity) {

        // A null note is replaced with an empty string on the caller's model before the update, so
        // the caller's object changes too.
        if (model.note == null) {
            model.note = ""
        }

        // The update runs in viewModelScope, so it is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch {
            mRepository.updateScanData(
                model.scannedId,
                model.scannedCode,
                model.scannedType,
                model.scannedImg,
                model.time,
                model.result,
                model.date,
                model.sqlDate,
                model.bookMark,
                model.note
            )
        }
    }

    fun updateGenerateData(model: GenerateDataEntity) {

        if (model.note == null) {
            model.note = ""
        }

        // Unlike updateScanData, this calls the repository directly on the caller's thread.
        mRepository.updateGenerateData(
            model.scannedId,
            model.scannedCode,
            model.scannedType,
            model.time,
            model.sqlDate,
            model.bookMark,
            model.note
        )
    }

    /**
     * This is a direct pass-through to the repository's fetch.
     */
    fun getAllScanData(): List<ScanDataEntity> {
        val entities = mRepository.fetchScanData()
        return entities
    }

    fun getAllGenerateData(): List<GenerateDataEntity> {
        val entities = mRepository.fetchGenData()
        return entities
    }

    /**
     * This reads the DAO property straight from the database, bypassing the repository's wrapper
     * methods.
     */
    fun getBookmarkedHistory(): List<ScanDataEntity> {
        return mRepository.scanDatabase.scanDao().nonFilterHistory
    }

    /** Scans of one type; null or "ALL" gives every scan. */
    fun getFilterScanData(type: String?): List<ScanDataEntity> {
        return mRepository.getFilterScanData(type)
    }

    /** Scans whose text matches the LIKE pattern, of one type (null for every type). */
    fun getSearchScanData(pattern: String, type: String?): List<ScanDataEntity> {
        return mRepository.getSearchScanData(pattern, type)
    }

    /** Writes the scans back with their own ids (used after the table was cleared). */
    fun insertAll(list: List<ScanDataEntity>) {
        mRepository.insertScanData(list)
    }

    /** Writes the created codes back with their own ids (used after the table was cleared). */
    fun addAll(list: List<GenerateDataEntity>) {
        mRepository.insertGenerateData(list)
    }
}

/** Splits the list into consecutive pieces of at most [size] items. */
fun <T> chopped(list: List<T>, size: Int): List<List<T>> = list.chunked(size)

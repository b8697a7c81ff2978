/*
 * Loads every scan-data entity through the scan DAO as a one-off list, from a coroutine.
 */
package app.data.repository

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity

class FetchScanData(private val repository: SearchRepository) {
    suspend operator fun invoke() : List<ScanDataEntity> {
        return repository.database.scanDao().allScanData()
    }
}

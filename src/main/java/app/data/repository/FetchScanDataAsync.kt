/*
 * Returns the scan DAO's LiveData of scan-data entities, which observers watch for updates instead
 * of re-querying.
 */
package app.data.repository

import androidx.lifecycle.LiveData
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity

class FetchScanDataAsync(private val repository: SearchRepository) {
    suspend operator fun invoke() : LiveData<List<ScanDataEntity>> {
        return repository.database.scanDao().allScanDataAsync()
    }
}

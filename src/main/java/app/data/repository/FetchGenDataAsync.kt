/*
 * Returns the scan DAO's LiveData of generated-data entities, which observers watch for updates
 * instead of re-querying.
 */
package app.data.repository

import androidx.lifecycle.LiveData
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity

class FetchGenDataAsync(private val repository: SearchRepository) {
    suspend operator fun invoke() : LiveData<List<GenerateDataEntity>> {
        return repository.database.scanDao().allGenerateDataAsync()
    }
}

/*
 * Loads every generated-data entity through the scan DAO as a one-off list, from a coroutine.
 */
package app.data.repository

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity

class FetchGenData(private val repository: SearchRepository) {
    suspend operator fun invoke() : List<GenerateDataEntity> {
        return repository.database.scanDao().allGenerateData()
    }
}

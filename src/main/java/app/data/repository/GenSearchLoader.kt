package app.data.repository

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity

/**
 * Created codes whose text matches the LIKE pattern, of one type (null for every type).
 */
class GenSearchLoader(private val repository: SearchRepository, private val filter: String?, private val pattern: String) {
    suspend operator fun invoke(): List<GenerateDataEntity> {
        return repository.database.scanDao().getSearchGenerateData(pattern, filter)
    }
}

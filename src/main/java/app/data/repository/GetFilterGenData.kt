/*
 * Passes the nullable filter string unchanged to the scan DAO's generated-data filter query and
 * returns the matches.
 */
package app.data.repository

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity

class GetFilterGenData(private val repository: SearchRepository,private val filter : String?) {
    suspend operator fun invoke() : List<GenerateDataEntity> {
        return repository.database.scanDao().filterGenerateData(filter)
    }
}

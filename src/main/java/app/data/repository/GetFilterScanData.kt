/*
 * Passes the nullable filter string unchanged to the scan DAO's scan-data filter query and returns
 * the matches.
 */
package app.data.repository

import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity

class GetFilterScanData(private val repository: SearchRepository,private val filter : String?) {
    suspend operator fun invoke() : List<ScanDataEntity> {
        return repository.database.scanDao().filterScanData(filter)
    }
}

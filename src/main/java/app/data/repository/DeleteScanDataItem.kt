/*
 * Deletes scan-data rows matching the given ids and returns the DAO's Int result.
 */
package app.data.repository

class DeleteScanDataItem(private val repository: SearchRepository,private val ids : List<Int>) {
    suspend operator fun invoke() : Int {
        return repository.database.scanDao().deleteScanByIds(ids)
    }
}

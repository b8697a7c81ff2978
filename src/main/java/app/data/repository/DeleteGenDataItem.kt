/*
 * Deletes generated-data rows matching the given ids and returns the DAO's Int result.
 */
package app.data.repository

class DeleteGenDataItem(private val repository: SearchRepository,private val ids : List<Int>) {
    suspend operator fun invoke() : Int {
        return repository.database.scanDao().deleteGenerateByIds(ids)
    }
}

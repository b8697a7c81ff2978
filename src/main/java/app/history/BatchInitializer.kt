/*
 * Fills in a BatchScanningResultFragment's formatter, database handle and results ViewModel when
 * run as a suspend block. The ViewModel comes from the activity-scoped provider through a factory
 * that wraps a SearchRepository over that database.
 */
package app.history

import androidx.lifecycle.ViewModelProvider
import app.data.repository.HistoryViewModel
import app.data.repository.RepositoryViewModelFactory
import app.data.repository.SearchRepository
import app.scanresult.ResultFormatter
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that sets up the fragment's helpers, database access
 * and the ViewModel that holds the scan results.
 */
class BatchInitializer(private val fragment: BatchScanningResultFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        fragment.settings = ResultFormatter(fragment.mainActivity)
        fragment.database = ScanDatabase.getInstance(fragment.mainActivity)

        // The database has to be assigned before this line, because the repository is built from
        // it with a non-null assertion.
        val HistoryRepositoryFactory = RepositoryViewModelFactory(SearchRepository(fragment.database!!))
        fragment.resultsHolder = ViewModelProvider(fragment.mainActivity!!, HistoryRepositoryFactory)[HistoryViewModel::class.java]
    }
}

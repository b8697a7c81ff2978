package app.history

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.data.repository.HistoryViewModel
import app.data.repository.RepositoryViewModelFactory
import app.data.repository.SearchRepository
import app.dialogs.PrefsStore
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivityKt
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase

/**
 * Base of the three history tabs (scans, created codes, favourites). Holds what every tab reads:
 * the host context and activity, the activity-scoped HistoryViewModel that HistoryBaseFragment
 * also uses, and the prefs store. The type tables are HistoryBaseFragment's, the tabs' parent.
 */
abstract class BaseHistoryFragment : Fragment() {
    var appContext: Context? = null
    var mainActivity: MainActivityKt? = null
    var viewModel: HistoryViewModel? = null
    var prefs: PrefsStore? = null

    // Reloads the tab's list from the database
    abstract fun reloadData()

    // Reloads the tab's list for one type from the history filter ("ALL" reloads everything)
    abstract fun filterByLanguage(type: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context
        if (context is Activity) {
            mainActivity = context as MainActivityKt
            // Scoped to the activity, so this is the same view model HistoryBaseFragment holds.
            viewModel = ViewModelProvider(
                context,
                RepositoryViewModelFactory(SearchRepository(ScanDatabase.getInstance(context)))
            ).get(HistoryViewModel::class.java)
        }
        prefs = PrefsStore.getInstance(context)
    }

    open fun getCachedView(id: Int): View? = view?.findViewById(id)

    // The History page holding the tabs: a page of the main screen's pager, not the tabs' parent
    private val historyHost: HistoryBaseFragment?
        get() = mainActivity?.supportFragmentManager?.fragments?.filterIsInstance<HistoryBaseFragment>()?.firstOrNull()

    // Value type code of a stored type name (HistoryBaseFragment.getValueType), 7 when unknown
    fun getBarcodeTypeCategory(type: String?): Int =
        historyHost?.getValueType(type ?: "") ?: 7

    // Barcode format code of a stored type name (HistoryBaseFragment.getTypeCode), 7 when unknown
    fun getBarcodeFormatId(type: String?): Int =
        historyHost?.getTypeCode(type ?: "") ?: 7
}

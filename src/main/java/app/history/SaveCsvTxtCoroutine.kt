/*
 * Saves the history held by allFragment to a file, then on the main dispatcher reports the result
 * and clears selection. It copies scanDataList, passes the copy to exportHistoryToFile, and uses
 * txtMode to pick the event and the message naming qrScannerDir. Afterwards it resets AppState and
 * adapter4, returns to the normal view and dismisses dialogHelper.
 */
package app.history

import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import app.model.HistoryModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.dialogs.AppState
import app.dialogs.logEventV2

// Saves the history list as a file, then reports the outcome and resets the selection on the main thread.
internal suspend fun HistoryBaseFragment.saveCsvTxt() {
    // The empty check runs only for a non-null list; a null scanDataList or allFragment skips it
    // and then throws at the !! on the copy below.
    if (allFragment?.scanDataList != null && allFragment?.scanDataList!!.isEmpty()) {
        withContext(Dispatchers.Main) {
            Toast.makeText(appContext, appContext?.getString(R.string.no_history), Toast.LENGTH_SHORT).show()
        }
        return
    }
    val filterList = ArrayList<HistoryModel>()
    filterList.addAll(allFragment?.scanDataList!!)
    val exportSuccess = exportHistoryToFile(filterList, true, false)
    withContext(Dispatchers.Main) {
        if (exportSuccess) {
            if (txtMode) {
                mainActivity?.let {
                    it.logEventV2("more_save_as_txt", false)
                }
                Toast.makeText(appContext, "${appContext?.getString(R.string.txt_data_saved)} in ${qrScannerDir?.absolutePath}", Toast.LENGTH_SHORT).show()
            } else {
                mainActivity?.let {
                    it.logEventV2("more_save_as_csv", false)
                }
                Toast.makeText(appContext, "${appContext?.getString(R.string.csv_data_saved)} in ${qrScannerDir?.absolutePath}", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(appContext, appContext?.getString(R.string.some_thing_wrong), Toast.LENGTH_SHORT).show()
        }
        AppState.selectionMode = false
        allFragment?.adapter4?.selectionEnabled = false
        allFragment?.filteredList?.clear()
        allFragment?.adapter4?.selectedItems?.clear()
        // The !! on size throws if allFragment or its list is null here; selected flags are
        // cleared before the adapter refresh.
        for (i in 0 until allFragment?.scanDataList?.size!!) {
            allFragment?.scanDataList?.get(i)?.scanData?.let { if (it.isSelected) it.isSelected = false }
        }
        allFragment?.adapter4?.notifyDataSetChanged()
        showNormalView()
        // A failing dismiss is swallowed and skips resetting pendingRefresh and the adapter flag.
        try {
            dialogHelper?.dismiss()
            pendingRefresh = false
            allFragment?.adapter4?.let {
                it.selectionEnabled = false
            }
        } catch (e: Exception) {
        }
    }
}

/*
 * Handles the two dialog actions of the history screen's multi-select mode. Cancel leaves
 * selection mode: it empties the selection lists, unchecks every scan, redraws the adapter and
 * puts the toolbar back to its normal state. Confirm deletes the selected scans on the IO
 * dispatcher. Fewer than 950 are deleted by id; at 950 or more the table is cleared and the
 * unselected scans are inserted again. If the deleted count matches the selection size, it then
 * resets the same UI on the main thread. Both actions share the fragment's allFragment lists, its
 * adapter and the global AppState.selectionMode flag. The deletion reads filteredList before
 * anything clears it.
 */
package app.history

import android.util.Log
import android.view.View
import app.dialogs.AnalyticsLogger
import app.dialogs.AppState
import app.qrscan.presenter.DialogActionListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.ScanDataEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryClickListener(private val fragment: HistoryBaseFragment) : DialogActionListener
{

    override fun onCancelClick()
    {

        CoroutineScope(Dispatchers.Main).launch {



            AppState.selectionMode = false

            val allFragment = fragment.allFragment
            allFragment?.adapter4?.selectionEnabled = false
            // filteredList holds the selected entries, and onPositiveClick deletes exactly these,
            // so emptying it drops the selection.
            allFragment?.filteredList?.clear()


            fragment.allFragment?.adapter4?.filteredItems?.clear()

            // The !! throws if allFragment or its list is null, and the toolbar is then never
            // reset.
            val scanDataList = fragment.allFragment?.scanDataList!!

            // Entries with null scanData are skipped; every other entry ends up unselected, so the
            // redraw shows no ticked rows.
            for (i in 0 until scanDataList.size) {
                val scanData = scanDataList[i]?.scanData
                if (scanData != null) {
                    if (scanData.isSelected) {
                        scanData.isSelected = false
                    }
                }
            }

            withContext(Dispatchers.Main) {

                // A full redraw is used because any row's checked state may have changed.
                fragment.allFragment?.adapter4?.notifyDataSetChanged()

                // View errors are caught and logged here, so they do not escape the coroutine.
                try {
                    fragment.dialogHelper?.dismiss()
                    fragment.pendingRefresh = false
                    fragment.allFragment?.adapter4?.selectionEnabled = false
                    AppState.selectionMode = false

                    fragment.titleTxt.visibility = View.VISIBLE
                    fragment.cancelBtn.visibility = View.GONE
                    fragment.searchLayout.visibility = View.GONE
                    fragment.deleteBtn.visibility = View.GONE
                    fragment.searchBtn.visibility = View.VISIBLE
                    fragment.selectedCounterTxt.visibility = View.GONE
                    fragment.selectUnSelectBtn.visibility = View.GONE

                    // The options button shows on tabs 0 and 1 and hides on tab 2; any other tab
                    // value leaves it unchanged.
                    when (fragment.currentTab) {
                        0 -> fragment.optionsBtn.visibility = View.VISIBLE
                        1 -> fragment.optionsBtn.visibility = View.VISIBLE
                        2 -> fragment.optionsBtn.visibility = View.GONE
                    }

                    fragment.filterBtn.visibility = View.VISIBLE
                    fragment.deleteBtn.visibility = View.GONE
                    fragment.searchBtn.visibility = View.VISIBLE

                    fragment.titleTxt.text = fragment.appContext?.getString(R.string.history)
                    fragment.hideKeyboard(fragment.titleTxt)
                }
                catch (e: Exception)
                {
                    Log.e("TAG", "onCancelClick: " + e.message)
                }
            }
        }
    }


    override fun onPositiveClick()
    {

        // The dialog closes before any work starts, so it does not wait for the database.
        fragment.dialogHelper?.dismiss()

        // Runs on IO because both deletion paths call the database.
        CoroutineScope(Dispatchers.IO).launch {

            AppState.selectionMode = false

            fragment.mainActivity?.let { AnalyticsLogger.logEvent(it, "remove_scan_result_fragment", false) }
            fragment.mainActivity?.let { AnalyticsLogger.logEvent(it, "more_delete_item", false) }

            val deletedCount: Int?
            if (fragment.allFragment?.filteredList?.size!! < 950) {
                val scannedIds = ArrayList<Int>()
                val selectedCount = fragment.allFragment?.filteredList?.size!!
                for (i in 0 until selectedCount) {
                    // The !! throws for a selected entry with no scanData or no scannedId.
                    scannedIds.add(fragment.allFragment?.filteredList?.get(i)?.scanData?.scannedId!!)
                }
                deletedCount = fragment.historyViewModel?.deleteScanData(scannedIds)
            } else {
                // Large selections: clear the table and re-insert the scans that were not selected
                deletedCount = fragment.allFragment?.filteredList?.size
                // Gathers the scans to keep: those that are unselected and are not day headers.
                val remaining = ArrayList<ScanDataEntity>()
                val totalCount = fragment.allFragment?.scanDataList?.size!!
                for (i in 0 until totalCount) {
                    // Entries with null scanData compare as not equal to false, so they are left
                    // out of the rebuilt table, and so are day headers.
                    if (fragment.allFragment?.scanDataList?.get(i)?.scanData?.isSelected == false && fragment.allFragment?.scanDataList?.get(i)?.scanData?.isHeader == false) {
                        remaining.add(fragment.allFragment?.scanDataList?.get(i)?.scanData!!)
                    }
                }
                // The clear must come before the re-insert, or the kept scans would be wiped too;
                // both run in one transaction, so a failed re-insert keeps the table as it was.
                fragment.database.runInTransaction {
                    fragment.database.scanDao().deleteAllScanData()
                    fragment.database.scanDao().insertAllScanData(remaining)
                }
            }

            // The reset runs only when the counts match. In the rebuild path deletedCount was read
            // from this same size, so it matches unless the list changed in between. In the id
            // path, a null or different result from deleteScanData leaves selection mode on
            // screen.
            if (deletedCount == fragment.allFragment?.filteredList?.size) {
                // Switches to the main thread because every step below touches views.
                withContext(Dispatchers.Main) {
                    fragment.allFragment?.noItemsText?.text = fragment.appContext?.getString(R.string.no_result_found)
                    // The message shows only when scanDataList is empty. This method does not
                    // change that list, so the check uses the list as it was before the delete.
                    fragment.allFragment?.noItemsText?.visibility =  if (fragment.allFragment?.scanDataList?.isEmpty()!!) View.VISIBLE else View.GONE

                    // The selection is emptied only now, after both deletion paths have read it.
                    fragment.allFragment?.filteredList?.clear()
                    fragment.allFragment?.adapter4?.filteredItems?.clear()

                    try {

                        fragment.dialogHelper?.dismiss()
                        fragment.pendingRefresh = false
                        fragment.allFragment?.adapter4?.selectionEnabled = false
                        AppState.selectionMode = false

                        fragment.titleTxt.visibility = View.VISIBLE
                        fragment.cancelBtn.visibility = View.GONE
                        fragment.searchLayout.visibility = View.GONE
                        fragment.deleteBtn.visibility = View.GONE
                        fragment.searchBtn.visibility = View.VISIBLE
                        fragment.selectedCounterTxt.visibility = View.GONE
                        fragment.selectUnSelectBtn.visibility = View.GONE

                        when (fragment.currentTab) {
                            0 -> fragment.optionsBtn.visibility = View.VISIBLE
                            1 -> fragment.optionsBtn.visibility = View.VISIBLE
                            2 -> fragment.optionsBtn.visibility = View.GONE
                        }

                        fragment.filterBtn.visibility = View.VISIBLE
                        fragment.deleteBtn.visibility = View.GONE
                        fragment.searchBtn.visibility = View.VISIBLE

                        fragment.titleTxt.text = fragment.appContext?.getString(R.string.history)
                        fragment.hideKeyboard(fragment.titleTxt)
                    }
                    catch (e: Exception)
                    {
                        // Logs view errors from the reset, just as onCancelClick does.
                        Log.e("TAG", "onDeleteClick: " + e.message)
                    }
                }
            }
        }
    }
}

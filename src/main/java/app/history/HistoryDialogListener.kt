/*
 * Handles the two buttons of the history delete dialog, working on the pending and full item lists
 * held by the fragment's csvFragment. On confirm it dismisses the dialog and deletes the pending
 * entries on an IO coroutine. Fewer than 950 are deleted by id through the view model; otherwise
 * the whole table is rewritten inside a transaction. If the deleted count matches the pending
 * count, it then switches to the main thread, clears the selection and restores the normal history
 * toolbar. On cancel it clears the same lists, unselects every entry and restores the same toolbar
 * without touching the database.
 */
package app.history

import android.util.Log
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.dialogs.AppState
import app.qrscan.presenter.DialogActionListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryDialogListener(private val fragment: HistoryBaseFragment) : DialogActionListener {
    override fun onPositiveClick() {
        fragment.dialogHelper?.dismiss()
        // The database work runs on a fresh IO scope that is not tied to the fragment's lifecycle,
        // so it keeps running after the dialog is gone.
        CoroutineScope(Dispatchers.IO).launch {
            AppState.pendingClear =false
            // delete selected from database here
            val deletedCount =if ((fragment.csvFragment?.pendingItems?.size)!! <950){
                // For example, 3 pending items give a list of their 3 scannedIds; a null scannedId
                // throws at the !! below.
                val deleteList= arrayListOf<Int>()
                for (i in 0 until (fragment.csvFragment?.pendingItems?.size)!!) {
                    deleteList.add((fragment.csvFragment?.pendingItems?.get(i)?.generateData?.scannedId)!!)
                }
                // This branch yields what deleteGenerateData returns; the UI reset below runs only
                // when that equals the pending count.
                fragment.viewModel?.deleteGenerateData(deleteList)
            }else{
                // large selections: clear all generated data and re-insert the unselected entries
                val deleteCount=fragment.csvFragment?.pendingItems?.size
                // For example, with 1000 pending items this branch runs, and updatedList holds
                // only the unselected, non-header rows of allItems.
                val updatedList = arrayListOf<GenerateDataEntity>()
                for (i in 0 until (fragment.csvFragment?.allItems?.size)!!) {
                    // Only entries with a non-null generateData that is not selected are kept.
                    // Entries whose generateData is null, and day headers, are not re-inserted.
                    if (fragment.csvFragment?.allItems?.get(i)?.generateData != null&& fragment.csvFragment?.allItems?.get(
                            i
                        )?.generateData?.isSelected == false && fragment.csvFragment?.allItems?.get(i)?.generateData?.isHeader == false) {
                        updatedList.add((fragment.csvFragment?.allItems?.get(i)?.generateData)!!)
                    }
                }
                // The wipe must come before the re-insert, or the re-inserted rows would be deleted
                // too; both run in one transaction, so a failed re-insert keeps the table as it was.
                fragment.scanDatabase.runInTransaction {
                    fragment.scanDatabase.scanDao().deleteAllGenerateData()
                    fragment.scanDatabase.scanDao().insertAllGenerateData(updatedList)
                }
                // This branch reports the pending size it read before the rewrite, so for it the
                // check below always passes and the UI reset runs.
                deleteCount
            }
            // update UI from list
            if (deletedCount == fragment.csvFragment?.pendingItems?.size) {
                // Views can only be touched on the main thread, so everything after the database
                // work is moved back there.
                withContext(Dispatchers.Main) {

                    val noResultText = fragment.csvFragment?.noItemsText
                    noResultText?.text = fragment.appContext?.getString(R.string.no_result_found)
                    // The empty-text visibility follows allItems as it stands now; this block does
                    // not remove the deleted rows from that list.
                    fragment.csvFragment?.noItemsText?.isVisible = (fragment.csvFragment?.allItems?.isEmpty())!!
                    // Clearing pendingItems here means the count check above can no longer match
                    // on a later pass over the same items.
                    fragment.csvFragment?.pendingItems?.clear()
                    fragment.csvFragment?.adapter2?.filteredItems?.clear()
                    try {
                        fragment.dialogHelper?.dismiss()
                        fragment.pendingRefresh = false
                        fragment.csvFragment?.adapter2?.selectionEnabled = false
                        if (AppState.pendingClear) {
                            AppState.pendingClear = false
                        }
                        fragment.titleTxt.isVisible = true
                        fragment.cancelBtn.isGone = true
                        fragment.searchLayout.isGone = true
                        fragment.searchBtn.isVisible = true
                        fragment.filterBtn.isVisible = true
                        fragment.selectedCounterTxt.isGone = true
                        fragment.deleteBtn.isGone = true
                        // Any tab value other than 0, 1 or 2 leaves optionsBtn as it was.
                        when (fragment.currentTab) {
                            0, 1 -> fragment.optionsBtn.visibility = View.VISIBLE
                            2 -> fragment.optionsBtn.visibility = View.GONE
                        }
                        fragment.selectUnSelectBtn.visibility = View.GONE
                        fragment.searchBtn.visibility = View.VISIBLE
                        fragment.filterBtn.visibility = View.VISIBLE
                        fragment.titleTxt.text = fragment.appContext?.getString(
                            R.string.history
                        )
                        // The keyboard may still be open from the search field, which is hidden
                        // just above.
                        fragment.hideKeyboard(fragment.titleTxt)
                    } catch (e: Exception) {
                        Log.e("TAG", "onDeleteClick: ${e.message}")
                    }
                }
            }
        }

    }


    override fun onCancelClick() {
        // This already runs on the main thread, so the withContext below does not change threads
        // and only groups the UI reset.
        CoroutineScope(Dispatchers.Main).launch {
            fragment.csvFragment?.pendingItems?.clear()
            fragment.csvFragment?.adapter2?.filteredItems?.clear()
            // The !! throws if csvFragment or its allItems is null. Only the isSelected flags
            // change here; no row is added or removed.
            for (i in 0 until (fragment.csvFragment?.allItems?.size)!!) {
                if (fragment.csvFragment?.allItems?.get(i)?.generateData?.isSelected == true) {
                    fragment.csvFragment?.allItems?.get(i)?.generateData?.isSelected = false
                }
            }
            withContext(Dispatchers.Main) {
                // The adapter has to be told about the cleared flags, or selected rows would keep
                // their checked look.
                fragment.csvFragment?.adapter2?.notifyDataSetChanged()
                try {
                    fragment.dialogHelper?.dismiss()
                    fragment.pendingRefresh = false
                    fragment.csvFragment?.adapter2?.selectionEnabled = false
                    if (AppState.pendingClear) {
                        AppState.pendingClear = false
                    }
                    fragment.titleTxt.isVisible = true
                    fragment.cancelBtn.isGone = true
                    fragment.searchLayout.isGone = true
                    fragment.searchBtn.isVisible = true
                    fragment.filterBtn.isVisible = true
                    fragment.selectedCounterTxt.isGone = true
                    fragment.deleteBtn.isGone = true
                    when (fragment.currentTab) {
                        0, 1 -> fragment.optionsBtn.visibility = View.VISIBLE
                        2 -> fragment.optionsBtn.visibility = View.GONE
                    }
                    fragment.selectUnSelectBtn.visibility = View.GONE
                    fragment.searchBtn.visibility = View.VISIBLE
                    fragment.filterBtn.visibility = View.VISIBLE
                    fragment.titleTxt.text = fragment.appContext?.getString(
                        R.string.history
                    )
                    fragment.hideKeyboard(fragment.titleTxt)
                } catch (e: Exception) {
                    Log.e("TAG", "onCancelClick: ${e.message}")
                }
            }

        }
    }

}

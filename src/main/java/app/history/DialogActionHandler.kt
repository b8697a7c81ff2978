/*
 * Handles the two buttons of a delete-confirmation dialog shown over a scanned-result fragment.
 * Cancel closes the dialog and clears the fragment's showing flag. Confirm closes the dialog and
 * then starts one coroutine on the IO dispatcher. That coroutine hides the popup on the main
 * thread, logs two analytics events, deletes one record, and returns to the main thread to notify
 * batch selection and navigate back. The steps run in order inside that one coroutine, so the
 * deletion call finishes before the navigation starts.
 */
package app.history

import app.model.HistoryModel
import app.qrscan.presenter.DialogActionListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.TransparentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.dialogs.AnalyticsLogger
import app.dialogs.onHistorySelected

/**
 * Handles button interactions within the confirmation dialog,
 * including cancel and confirm deletion behaviors.
 */
class DialogActionHandler(
    private val fragment: ScannedBarcodeInfoFragment,
    private val scanResult: HistoryModel?
) : DialogActionListener {

    /**
     * Dismiss the dialog safely.
     */
    override fun onCancelClick() {
        // If dismissing throws, the exception is ignored and the showing flag keeps its old value.
        try {
            fragment.dialog?.dismiss()
            fragment.isDialogShowing = false
        } catch (_: Exception) {
        }
    }

    /**
     * Dismiss the dialog and proceed with history deletion,
     * analytics logging, UI cleanup, and navigation flow.
     */
    override fun onPositiveClick() {
        fragment.dialog?.dismiss()

        CoroutineScope(Dispatchers.IO).launch {
            // Dismiss any popup that might still be visible
            withContext(Dispatchers.Main) {
                fragment.popup?.dismiss()
            }

            // Analytics logging
            fragment.mainActivity?.let {
                AnalyticsLogger.logEvent(it, "remove_scan_result_fragment", false)
                AnalyticsLogger.logEvent(it, "more_delete_item", false)
            }

            val selectedIds = mutableListOf<Int?>()

            // A null scanResult deletes nothing, but the main-thread step below still runs.
            scanResult?.let {
                // In "CREATE" mode the generated record is deleted. In any other mode the scan
                // record is deleted, and the generated record is used only when scanData is null.
                if (fragment.sourceType == "CREATE") {
                    selectedIds.add(it.generateData?.scannedId)
                    fragment.database?.scanDao()?.deleteGenerateByIds(selectedIds)
                } else {
                    val scanData = it.scanData
                    if (scanData != null) {
                        selectedIds.add(scanData.scannedId)
                        fragment.database?.scanDao()?.deleteScanByIds(selectedIds)
                    } else {
                        selectedIds.add(it.generateData?.scannedId)
                        fragment.database?.scanDao()?.deleteGenerateByIds(selectedIds)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // Trigger additional selection logic for batch mode
                if (fragment.sourceType == "BatchScanning") {
                    onHistorySelected?.invoke(scanResult, fragment.selectedPosition)
                }

                when {
                    // When a TransparentActivity instance exists, it takes the back press in place
                    // of the main activity.
                    TransparentActivity.instance != null -> TransparentActivity.instance?.onBackPressed()
                    else -> fragment.mainActivity?.onBackPressed()
                }
            }
        }
    }
}

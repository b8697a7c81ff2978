/*
 * Deletes one history entry from the database for the barcode info screen, then closes that
 * screen. run() dismisses the menu popup and finishes the activity on the main thread. The
 * deletion between those steps runs in the caller's coroutine context. The table it deletes from
 * depends on the activity's mode and on which data the entry holds.
 */
package app.history

import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.UpdatedScannedBarcodeInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.HistoryModel

class DeleteScanJob(
    private val scanResult: HistoryModel?,
    private val activity: UpdatedScannedBarcodeInfoActivity
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            activity.menuPopup?.dismiss()
        }
        val scansToDeletedId = mutableListOf<Int?>()
        when {
            scanResult != null -> {
                // In CREATE mode the generated-codes table is used even when scanData is set.
                if (activity.mode == "CREATE") {
                    scansToDeletedId.add(scanResult.generateData?.scannedId)
                    activity.scanDatabase?.scanDao()?.deleteGenerateByIds(scansToDeletedId)
                } else {
                    when {
                        scanResult.scanData != null -> {
                            scansToDeletedId.add(scanResult.scanData?.scannedId)
                            activity.scanDatabase?.scanDao()?.deleteScanByIds(scansToDeletedId)
                        }
                        else -> {
                            scansToDeletedId.add(scanResult.generateData?.scannedId)
                            activity.scanDatabase?.scanDao()?.deleteGenerateByIds(scansToDeletedId)
                        }
                    }
                }
            }
        }
        withContext(Dispatchers.Main) {
            activity.finish()
        }
    }
}

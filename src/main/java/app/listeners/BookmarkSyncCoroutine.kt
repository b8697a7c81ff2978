/*
 * Deletes one history entry from the scan database and then closes the QR code screen with a
 * result. The submenu is dismissed on the main thread, the deletion runs on the caller's
 * dispatcher, and control switches back to main to set the result and finish. run is a suspend
 * function, so it must be called from a coroutine.
 */
package app.listeners

import android.content.Intent
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.HistoryModel

class BookmarkSyncCoroutine(
    val model: HistoryModel?,
    val activity: QrCodeActivity,
) {
    suspend fun run() {
                withContext(Dispatchers.Main) {
                    activity.subMenuPopup?.dismiss()
                }
                val ints: MutableList<Int?> = java.util.ArrayList()
                // With a null model nothing is deleted, but the activity is still finished with
                // its result.
                if (model != null) {
                    // In CREATE mode the id is always treated as a generated entry. Otherwise the
                    // scan record is preferred, and the generated record is the fallback.
                    if (activity.scanMode == "CREATE") {
                        // If generateData is null, a null id goes into the list and is still
                        // passed to the delete call.
                        ints.add(model.generateData?.scannedId)
                        val scanDao = activity.scanDatabase?.scanDao()
                        if (scanDao != null) {
                            scanDao.deleteGenerateByIds(ints)
                        }
                    } else {
                        val scanData = model.scanData
                        if (scanData != null) {
                            ints.add(scanData.scannedId)
                            val scanDao = activity.scanDatabase?.scanDao()
                            if (scanDao != null) {
                                scanDao.deleteScanByIds(ints)
                            }
                        } else {
                            ints.add(model.generateData?.scannedId)
                            val scanDao = activity.scanDatabase?.scanDao()
                            if (scanDao != null) {
                                scanDao.deleteGenerateByIds(ints)
                            }
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    val intent = Intent()
                    intent.putExtra("bookmark", activity.bookmark)
                    intent.putExtra("note_value", activity.noteValue)
                    // Result code 0 is returned along with the bookmark and note extras, so the
                    // caller can read both.
                    activity.setResult(0, intent)
                    activity.finish()
                }
            }
}

/*
 * Reads scanItem, itemId, updateType and batchPosition from the fragment only when run() executes,
 * so it uses their values at that moment rather than at construction. An update type other than
 * the four handled strings writes nothing.
 */
package app.history

import android.util.Log
import android.view.View
import app.dialogs.AppState
import app.dialogs.onBatchResult

/**
 * Runnable posted by [ScannedBarcodeInfoFragment].
 * With [kind] 0 it stops and hides the animation view, otherwise it stores the
 * edited note of the current scan item according to the fragment's update type.
 */
class ScanInfoRunnable(private val fragment: ScannedBarcodeInfoFragment, private val kind: Int): Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                try {
                    // Exceptions from cancelAnimation() are swallowed so the view is still hidden on the next
                    // line.
                    fragment.animationView?.cancelAnimation()
                } catch (e: Exception) {}
                fragment.animationView?.visibility = View.GONE
            }
            else -> {
                val entity = fragment.scanItem
                Log.d("updateDataTAG", "updateData: " + fragment.updateType)
                when(fragment.updateType) {
                    "SCAN" -> {
                        fragment.scanDatabase?.scanDao()?.updateScanNoteById(entity?.note, fragment.itemId)
                    }
                    "FAVOURITE" -> {
                        // For favourites, the note goes to the scan table only when a scan row
                        // with this id exists and its scannedImg matches the edited item's;
                        // otherwise it is written with updateGenerateNoteById.
                        val mScanResult = fragment.scanDatabase?.scanDao()?.getScanDataById(fragment.itemId)
                        if(mScanResult != null && entity?.scannedImg == mScanResult.scannedImg) {
                            fragment.scanDatabase?.scanDao()?.updateScanNoteById(entity?.note, fragment.itemId)
                        } else {
                            fragment.scanDatabase?.scanDao()?.updateGenerateNoteById(entity?.note, fragment.itemId)
                        }
                    }
                    "BatchScanning" -> {
                        fragment.scanDatabase?.scanDao()?.updateScanNoteById(entity?.note, fragment.itemId)
                        // With batchPosition -1, only the database is updated and onBatchResult is
                        // not called; onBatchResult itself may also be null, in which case nothing
                        // is invoked.
                        if (fragment.batchPosition != -1) {
                            onBatchResult?.invoke(fragment.batchPosition, entity?.note, true, fragment.batchCallback)
                        }
                    }
                    "CREATE" -> if (AppState.createMode == 0) {
                        fragment.scanDatabase?.scanDao()?.updateScanNoteById(entity?.note, fragment.itemId)
                    } else {
                        val id = fragment.itemId
                        fragment.scanDatabase?.scanDao()?.updateGenerateNoteById(entity?.note, id)
                    }
                    else -> {}
                }
            }
        }
    }
}

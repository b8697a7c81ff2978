/*
 * Takes an edited note for the code shown in QrCodeActivity, shows it in the note views, saves it
 * under note_value in preferences and writes it to the database row host.entityId. The host's
 * scanMode string picks which DAO update runs. Batch mode also reports the change through the
 * shared onOptionsSelectedA and onColorSchemeChangedA callbacks. A note that is blank or only
 * whitespace changes nothing and only shows a toast.
 */
package app.listeners

import android.util.Log
import android.view.View
import android.widget.Toast
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.QrCodeActivity
import app.dialogs.NoteListener
import app.dialogs.onColorSchemeChangedA
import app.dialogs.onOptionsSelectedA

class NoteUpdateListener(val host: QrCodeActivity) : NoteListener {

    override fun onNoteChanged(note: String) {
        // A note made only of whitespace is rejected, but a valid note is stored and shown
        // untrimmed.
        if (note.trim().isNotEmpty()) {
            host.noteLayout?.visibility = View.VISIBLE
            host.noteText?.visibility = View.VISIBLE
            host.noteText?.text = note
            host.noteValue = note
            host.preferences?.putString2("note_value", note)
            host.noteTitleText?.text.toString()
            when (host.scanMode) {
                "SCAN", "BatchScanning" -> {
                    Log.e("TAG", "updateData onMannualScanning:" + host.scanMode)
                    host.scanDatabase?.scanDao()?.updateScanNoteById(note, host.entityId)
                    if (host.scanMode != "SCAN" && host.scanMode == "BatchScanning") {
                        // A batchPosition of -1 means no list position is known, so the batch
                        // callbacks are skipped; the database update above has still run.
                        if (host.batchPosition != -1) {
                            onOptionsSelectedA?.invoke(host.batchPosition, note, true, 0)
                            onColorSchemeChangedA?.invoke(true)
                        }
                    }
                }

                "CREATE" -> {
                    Log.e("TAG", "updateData onMannualScanning:" + host.scanMode)

                    host.scanDatabase?.scanDao()?.updateGenerateNoteById(note, host.entityId)
                }

                "FAVOURITE" -> {
                    Log.e("TAG", "updateData onMannualScanning:" + host.scanMode)

                    val scannedData =
                        host.scanDatabase?.scanDao()?.getScanDataById(host.entityId)
                    // A favourite is saved as a scan note only when a scan row with this id exists
                    // and its scannedImg equals the host's scannedImagePath; in every other case
                    // the generated-note update is used.
                    if (scannedData != null && host.scannedImagePath == scannedData.scannedImg) {
                        host.scanDatabase?.scanDao()?.updateScanNoteById(note, host.entityId)
                    } else {
                        host.scanDatabase?.scanDao()?.updateGenerateNoteById(note, host.entityId)
                    }
                }
            }
            // The helper dialog closes only after a successful save, so on the blank-note path it
            // stays open for another try.
            host.scanHelper?.dismiss()
        } else {
            Toast.makeText(
                host,
                "" + host.getString(R.string.please_fill_the_required),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

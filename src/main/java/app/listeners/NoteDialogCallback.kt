package app.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.dialogs.NoteListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * "Save" of GenerateResultActivity's note dialog (ResultSaveDialogListener(1)): a blank note is
 * refused with a toast; otherwise the note is shown, kept as the activity's note (dataSource) and
 * written to the created code's row, then the keyboard and the dialog close.
 */
class NoteDialogCallback(private val activity: GenerateResultActivity, private val view: View?) : NoteListener {
    override fun onNoteChanged(note: String) {
        if (note.trim().isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.please_fill_the_required), Toast.LENGTH_SHORT).show()
            return
        }
        activity.dataSource = note
        activity.itemNoteTitle?.visibility = View.VISIBLE
        activity.noteText?.visibility = View.VISIBLE
        activity.noteText?.text = note
        activity.generateData?.note = note
        val id = if (activity.pendingScannedId != 0) activity.pendingScannedId else activity.generateData?.scannedId ?: 0
        if (id != 0) {
            CoroutineScope(Dispatchers.IO).launch {
                activity.scanDatabase?.scanDao()?.updateGenerateNoteById(note, id)
            }
        }
        view?.let {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
        }
        activity.noteDialog?.dismiss()
    }
}

/*
 * Applies a note typed in the note dialog to ScannedBarcodeInfoFragment. Non-blank text is shown
 * in the fragment, stored on the scan entity, the history model and the prefs, and then the
 * keyboard and the dialog are closed. Blank input changes nothing and shows a toast asking for the
 * required field.
 */
package app.history

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.dialogs.NoteListener
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

class NoteInputCallback(val owner: ScannedBarcodeInfoFragment, val view: View?) : NoteListener {
    override fun onNoteChanged(str: String) {
        // The check uses the trimmed text but stores str untrimmed, so " hi " is accepted and
        // saved with its spaces.
        if (str.trim().length > 0) {
            owner.noteLayout?.visibility = View.VISIBLE
            owner.noteTextView?.visibility = View.VISIBLE
            owner.noteTextView?.text = str
            owner.scanEntity?.note = str
            owner.noteText = str
            // Which record gets the note depends on sourceType. SCAN and BatchScanning write
            // scanData, CREATE writes generateData, and FAVOURITE writes scanData if it is
            // present, otherwise generateData. Any other sourceType leaves the history model
            // untouched.
            if (owner.sourceType == "SCAN" || owner.sourceType == "BatchScanning") {
                owner.historyModel?.scanData?.note = str
            } else if (owner.sourceType == "CREATE") {
                owner.historyModel?.generateData?.note = str
            } else if (owner.sourceType == "FAVOURITE") {
                if (owner.historyModel?.scanData != null) {
                    owner.historyModel?.scanData?.note = str
                } else if (owner.historyModel?.generateData != null) {
                    owner.historyModel?.generateData?.note = str
                }
            }
            owner.prefs?.putString("note_value", str)
            // ScanInfoRunnable with argument 1 runs on the main thread about 100 ms later, after
            // all note fields above are set.
            Handler(Looper.getMainLooper()).postDelayed(ScanInfoRunnable(owner, 1), 100)

            val target = view!!
            val imm = owner.mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm!!.hideSoftInputFromWindow(target.windowToken, 0)
            owner.noteDialog?.dismiss()
        } else {
            Toast.makeText(
                owner.mContext, StringBuilder("").append(owner.getString(R.string.please_fill_the_required)).toString(), Toast.LENGTH_SHORT
            ).show()
        }
    }
}

package app.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.listeners.ClickActionHandler
import app.listeners.ClickDispatcher2
import app.listeners.MultiClickListener2
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R

/**
 * Edits the note of a scanned or created code. The field starts with the current note; Save hands
 * the text to listener (which stores it and closes the dialog), Cancel closes, the clear icon
 * empties the field.
 */
class NoteDialog(var mContext: Context, var listener: NoteListener, var note: String) : Dialog(mContext) {
    var noteText: AppCompatEditText? = null
    var clearButton: AppCompatImageView? = null
    var saveButton: AppCompatTextView? = null
    var cancelButton: AppCompatTextView? = null

    /** The text in the field, kept by SearchTextWatcher. */
    var query: String = note

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dl_note)
        noteText = findViewById(R.id.noteEditTxt)
        clearButton = findViewById(R.id.noteClearImg)
        saveButton = findViewById(R.id.noteSaveBtn)
        cancelButton = findViewById(R.id.noteCancelBtn)

        noteText?.setText(note)
        noteText?.setSelection(note.length)
        clearButton?.visibility = if (note.isEmpty()) View.GONE else View.VISIBLE
        noteText?.addTextChangedListener(SearchTextWatcher(this))

        saveButton?.background?.setColorFilter(
            PrefsStore.getInstance(mContext).getInt("selected_color_scheme"),
            PorterDuff.Mode.SRC_IN
        )
        mContext.applyButtonTheme(cancelButton)

        // The shared dispatchers' NoteDialog branches: save, cancel, clear.
        saveButton?.setOnClickListener(ClickDispatcher2(this, 8))
        cancelButton?.setOnClickListener(MultiClickListener2(this, 8))
        clearButton?.setOnClickListener(ClickActionHandler(this, 8))
    }
}

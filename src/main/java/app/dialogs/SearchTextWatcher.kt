package app.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.view.View

// Shows the clear button only while there is text and keeps the owner's query in sync
class SearchTextWatcher(val owner:NoteDialog) :TextWatcher{
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // The clear button shows only while the field holds at least one character.
        if (charSequence.isNotEmpty()) {
            owner.clearButton?.visibility= View.VISIBLE
        } else {
            owner.clearButton?.visibility= View.GONE
        }
        // The query is refreshed on every change, and becomes an empty string once the field is
        // cleared.
        owner.query = charSequence.toString()

    }

    override fun afterTextChanged(editable: Editable) {

    }
}

/*
 * Click listener for GenerateResultActivity. Mode 0 shares the parsed display text unless it is
 * empty. Any other mode opens a NoteDialog prefilled with the trimmed current note text, wired to
 * a NoteDialogCallback that holds the activity and the clicked view.
 */
package app.listeners;

import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;

import app.dialogs.NoteDialog;
import app.dialogs.ResultActions2;

public final class ResultSaveDialogListener implements View.OnClickListener {
    public final int mode;
    public final GenerateResultActivity activity;

    public ResultSaveDialogListener(GenerateResultActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onClick(final View it) {
        switch (mode) {
            case 0:
                GenerateResultActivity activity = this.activity;
                if (!Objects.equals(activity.parsedResult.getDisplayResult(), "")) {
                    ResultActions2.ActionHandler.shareText(activity, activity.parsedResult.getDisplayResult());
                    return;
                }
                return;
            default:
                GenerateResultActivity resultActivity = this.activity;
                Objects.requireNonNull(resultActivity);
                NoteDialog noteDialog = new NoteDialog(resultActivity, new NoteDialogCallback(resultActivity, it), resultActivity.noteText.getText().toString().trim());
                // The dialog is stored on the activity before it is shown, so the activity keeps a
                // handle to the open dialog.
                resultActivity.noteDialog = noteDialog;
                // Exceptions from show() are printed and swallowed, so a failed show does not
                // propagate out of the click handler.
                try {
                    noteDialog.show();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}

/*
 * Click listener that shares GenerateResultActivity's parsed display text. Both mode branches do
 * the same thing, and unlike the other result listeners here, neither checks for empty text first.
 */
package app.listeners;

import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import app.dialogs.ResultActions2;

public final class ResultShareClickListener implements View.OnClickListener {
    public final int mode;
    public final GenerateResultActivity activity;

    public ResultShareClickListener(GenerateResultActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onClick(View it) {
        switch (mode) {
            case 0:
                GenerateResultActivity activity = this.activity;
                ResultActions2.ActionHandler.shareText(activity, activity.parsedResult.getDisplayResult());
                return;
            default:
                GenerateResultActivity resultActivity = this.activity;
                ResultActions2.ActionHandler.shareText(resultActivity, resultActivity.parsedResult.getDisplayResult());
                return;
        }
    }
}

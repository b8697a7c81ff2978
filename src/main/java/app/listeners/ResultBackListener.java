/*
 * Click listener for GenerateResultActivity. Mode 0 shares the parsed result's display text unless
 * it is empty. Any other mode acts like the system back button.
 */
package app.listeners;

import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;

import app.dialogs.ResultActions2;

public final class ResultBackListener implements View.OnClickListener {
    public final int mode;
    public final GenerateResultActivity activity;

    public ResultBackListener(GenerateResultActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onClick(View it) {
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
                // Going through onBackPressed means any back handling the activity defines also
                // runs for this button.
                resultActivity.onBackPressed();
                return;
        }
    }
}

/*
 * Click listener for GenerateResultActivity. Mode 0 shares the parsed display text unless it is
 * empty. Any other mode logs a create_qr_result_copy analytics event, copies the text shown in
 * resultText to the clipboard as plain text, and shows a centred short toast.
 */
package app.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;

import app.dialogs.AnalyticsLogger;
import app.dialogs.ResultActions2;

public final class ResultCopyListener implements View.OnClickListener {
    public final int mode;
    public final GenerateResultActivity activity;

    public ResultCopyListener(GenerateResultActivity activity, int mode) {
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
                AnalyticsLogger.logEvent(resultActivity, "create_qr_result_copy", false);
                // getSystemService can return null. In that case the analytics event is still
                // logged, but nothing is copied and no toast appears.
                ClipboardManager clipboard = (ClipboardManager) resultActivity.getSystemService("clipboard");
                // The "label" string is only the clip's description. The copied content is
                // resultText's current text, which may differ from parsedResult.
                ClipData clip = ClipData.newPlainText("label", resultActivity.resultText.getText());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast toast = Toast.makeText(resultActivity, resultActivity.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    // Logs at error level with the activity's generateTitle as the tag, reporting
                    // the code type.
                    Log.e(resultActivity.generateTitle, "ClipboardManager: " + resultActivity.codeType);
                    return;
                }
                return;
        }
    }
}

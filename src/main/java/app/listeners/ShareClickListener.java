/*
 * Shares one result's scan data as TXT or CSV by calling the shared file writer with its share
 * flag set, after closing the activity's dropdown and options popups.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import app.model.HistoryModel;
import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;

public final class ShareClickListener implements View.OnClickListener {
    public final GenerateResultActivity activity;
    public final boolean isTxt;
    public final HistoryModel shareData;
    /**
     * Always false, because the constructor ignores its arguments for this field.
     */
    public final boolean withHeader;

    public ShareClickListener(GenerateResultActivity generateResultActivity, HistoryModel historyModel, boolean z) {
        this.activity = generateResultActivity;
        this.shareData = historyModel;
        this.withHeader = false;
        this.isTxt = z;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (this.activity.subMenuPopup != null) {
                this.activity.subMenuPopup.dismiss();
                this.activity.subMenuPopup = null;
            }
            this.activity.optionsPopup.dismiss();
            AnalyticsLogger.logEvent(this.activity, "more_share_item", false);
            // The writer's boolean result is ignored here, so a failure shows up only as a log
            // entry, and only when it throws.
            ExtFunctionsKt.saveScanDataToFile(this.activity, this.shareData, this.withHeader, true, this.isTxt);
        } catch (Exception e) {
            Log.e("TAG", "shareQRData:" + e);
        }
    }
}

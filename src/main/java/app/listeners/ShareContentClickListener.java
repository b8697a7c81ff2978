/*
 * Shares the generated QR image from the activity's bitmap after closing the options popup, or
 * shows an error toast when there is no bitmap.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import app.dialogs.AnalyticsLogger;
import app.dialogs.ExtFunctionsKt;

public final class ShareContentClickListener implements View.OnClickListener {
    public final GenerateResultActivity activity;

    public ShareContentClickListener(GenerateResultActivity generateResultActivity) {
        this.activity = generateResultActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The popup is dismissed first, so it is closed on both the share path and the error
            // path.
            this.activity.optionsPopup.dismiss();
            GenerateResultActivity generateResultActivity = this.activity;
            if (generateResultActivity.qrBitmap != null) {
                AnalyticsLogger.logEvent(generateResultActivity.context, "more_share_item", false);
                GenerateResultActivity generateResultActivity2 = this.activity;
                ExtFunctionsKt.shareQrImage(generateResultActivity2, generateResultActivity2.qrBitmap, "");
                return;
            }
            // With no bitmap, the short toast asks the user to check the data format, and nothing
            // is logged to analytics.
            Toast.makeText(generateResultActivity, "Error generating QR. Please check if data is in right format.", 0).show();
        } catch (Exception e) {
            Log.e("TAG", "shareContent:" + e);
        }
    }
}

/*
 * Click listener for GenerateResultActivity whose behaviour is chosen by mode. Mode 0 shares the
 * parsed result's display text, but only when it is not empty. Any other mode saves the generated
 * QR image to the gallery, first requesting storage permission through a StoragePermissionCallback
 * on older API levels.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import java.util.Objects;

import app.dialogs.ExtFunctionsKt;
import app.dialogs.ResultActions2;

public final class ResultActionListener implements View.OnClickListener {
    public final int mode;
    public final GenerateResultActivity activity;

    public ResultActionListener(GenerateResultActivity activity, int mode) {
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
                Objects.requireNonNull(resultActivity);
                // The storage permission request is made only up to API 29. Newer versions call
                // saveQrToGallery directly.
                if (Build.VERSION.SDK_INT <= 29) {
                    ExtFunctionsKt.requestStoragePermission(resultActivity, new StoragePermissionCallback(resultActivity));
                    return;
                } else {
                    resultActivity.saveQrToGallery();
                    return;
                }
        }
    }
}

/*
 * Permission callback for saving the QR image: a granted request makes the activity save the QR to
 * the gallery, and a denied one shows a long toast.
 */
package app.listeners;

import android.widget.Toast;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GenerateResultActivity;

import kotlin.jvm.functions.Function1;

public final class StoragePermissionCallback implements Function1 {
    public final GenerateResultActivity activity;

    public StoragePermissionCallback(GenerateResultActivity generateResultActivity) {
        this.activity = generateResultActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to Boolean; toast duration 1 is Toast.LENGTH_LONG.
        if (((Boolean) obj).booleanValue()) {
            GenerateResultActivity generateResultActivity = this.activity;
            generateResultActivity.saveQrToGallery();
            return null;
        }
        Toast.makeText(this.activity, "Storage permission denied", 1).show();
        return null;
    }
}

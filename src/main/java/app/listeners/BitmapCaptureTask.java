/*
 * Snapshots the picker_img_root view of a GalleryImageScanActivity into a Bitmap on a background
 * thread and stores it in the activity's sourceBitmap. When the capture succeeds, onPostExecute
 * passes the bitmap to a QrImageDecodeTask, so decoding starts only after the capture has
 * finished.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity;

import java.util.Objects;

public final class BitmapCaptureTask extends AsyncTask<Void, Void, Bitmap> {
    public final GalleryImageScanActivity activity;

    public final void onPreExecute() {
    }

    public BitmapCaptureTask(GalleryImageScanActivity activity) {
        this.activity = activity;
    }

    public final Bitmap doInBackground(Void... params) {
        View view = this.activity.findViewById(R.id.picker_img_root);
        // The drawing cache is switched on only for this copy. It is switched off again below even
        // when the copy throws, because the catch keeps control in this method.
        view.setDrawingCacheEnabled(true);
        Bitmap b = null;
        try {
            // createBitmap makes a copy, so the result outlives the cache being disabled. Any
            // exception is logged and leaves b null.
            b = Bitmap.createBitmap(view.getDrawingCache());
        } catch (Exception e) {
            Log.w("BitmapCaptureTask", "Capture of picker_img_root failed", e);
        }
        view.setDrawingCacheEnabled(false);
        // sourceBitmap is overwritten even with null, so a failed capture clears any earlier
        // bitmap.
        this.activity.sourceBitmap = b;
        return this.activity.sourceBitmap;
    }

    public final void onPostExecute(Bitmap bitmap) {
        // A null bitmap means the capture failed, and nothing further happens.
        if (bitmap != null) {
            GalleryImageScanActivity imagePickActivity = this.activity;
            int i = GalleryImageScanActivity.INSTANCE_FLAG;
            Objects.requireNonNull(imagePickActivity);
            new QrImageDecodeTask(imagePickActivity, bitmap).execute(new Void[0]);
        }
    }
}

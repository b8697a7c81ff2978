/*
 * Decodes a barcode from a bitmap in the background and, on success, records it in PrefsStore and
 * closes the GalleryImageScanActivity. doInBackground first retries decodeImage on the in-memory
 * bitmap at three ScanUtils.scaleBitmap levels. If those fail and the activity knows an imagePath,
 * it re-reads the file at up to three subsampled sizes. The first non-null ScanResult ends both
 * searches. onPostExecute runs on the main thread and writes the raw text, the scanned type and
 * the encoded source bitmap before finishing the activity.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.GalleryImageScanActivity;

import java.util.Objects;

import app.model.ScanResult;
import app.dialogs.AppState;
import app.dialogs.PrefsStore;
import app.dialogs.ScanUtils;

public final class QrImageDecodeTask extends AsyncTask<Void, Void, ScanResult> {
    public final GalleryImageScanActivity activity;
    public final Bitmap bitmap;

    public QrImageDecodeTask(GalleryImageScanActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public final ScanResult doInBackground(Void... params) {
        int i;
        ScanResult result = null;
        try {
            // Passes 1, 2 and 3 as the scale argument in turn and stops at the first decode that
            // returns a result.
            for (i = 1; i <= 3; i++) {
                result = this.activity.decodeImage(ScanUtils.scaleBitmap(this.bitmap, i));
                if (result != null) {
                    break;
                }
            }
            // The file fallback runs only when every in-memory attempt failed and a path is known.
            // i is reset because the first loop leaves it at 4 after three misses.
            if (result == null && this.activity.imagePath != null) {
                i = 1;
                while (i <= 3) {
                    String filePath = this.activity.imagePath;
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    float maxWidth = 256.0f;
                    float maxHeight = 512.0f;
                    // With inJustDecodeBounds set, this first decodeFile reads only outWidth and
                    // outHeight and allocates no pixels.
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, option);
                    int actualWidth = option.outWidth;
                    int actualHeight = option.outHeight;
                    // Bounds per pass: pass 1 uses 1024×768, pass 2 uses 512×512 (the default
                    // height is kept), and pass 3 uses 256×256 (the default width is kept).
                    if (i == 1) {
                        maxWidth = 1024.0f;
                        maxHeight = 768.0f;
                    } else if (i == 2) {
                        maxWidth = 512.0f;
                    } else if (i == 3) {
                        maxHeight = 256.0f;
                    } else {
                        maxWidth = 800.0f;
                        maxHeight = 480.0f;
                    }
                    int best_ratio = 1;
                    // The longer side picks the divisor, truncated to an int. For example, a
                    // 3000×2000 file on pass 1 gives 3000/1024 = 2.93, so inSampleSize is 2.
                    // Square images, or images whose long side is within the bound, keep ratio 1.
                    if (actualWidth > actualHeight && actualWidth > maxWidth) {
                        best_ratio = (int) (((float) actualWidth) / maxWidth);
                    } else if (actualWidth < actualHeight && actualHeight > maxHeight) {
                        best_ratio = (int) (((float) actualHeight) / maxHeight);
                    }
                    // Keeps inSampleSize at least 1.
                    if (best_ratio <= 0) {
                        best_ratio = 1;
                    }
                    option.inSampleSize = best_ratio;
                    option.inJustDecodeBounds = false;
                    // Decodes the pixels at the chosen subsampling. A miss moves on to the next,
                    // smaller bound.
                    result = this.activity.decodeImage(BitmapFactory.decodeFile(filePath, option));
                    if (result != null) {
                        break;
                    } else {
                        i += 1;
                    }
                }
            }
        } catch (Exception e) {
            // An exception in either stage abandons the whole decode and reports no result.
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public final void onPostExecute(ScanResult result) {
        if (result != null) {
            GalleryImageScanActivity imagePickActivity = this.activity;
            int i = GalleryImageScanActivity.INSTANCE_FLAG;
            Objects.requireNonNull(imagePickActivity);
        }
        // With no result, nothing is saved and the activity stays open.
        if (result == null) {
            return;
        }
        Log.d("TAG", "onPostExecute: " + result.rawText);
        GalleryImageScanActivity imagePickActivity3 = this.activity;
        int i2 = GalleryImageScanActivity.INSTANCE_FLAG;
        Objects.requireNonNull(imagePickActivity3);
        String text = result.rawText;
        int scanType = result.scannedType;
        AppState.scanMode = 0;
        PrefsStore.getInstance(imagePickActivity3).putString2("bc_raw", text);
        Log.d("TYPECHECKTAG", "goToInfoScreen: " + text);
        PrefsStore.getInstance(imagePickActivity3).putInt2("scanned_type", scanType);
        // The image saved is the activity's sourceBitmap from BitmapCaptureTask, not the rescaled
        // or subsampled bitmap that actually decoded.
        String encodeBitmap = PrefsStore.getInstance(imagePickActivity3).encodeBitmap(imagePickActivity3.sourceBitmap);
        PrefsStore.getInstance(imagePickActivity3).putString2("bc_img", encodeBitmap);
        // An empty note_value replaces any note stored earlier under that key.
        PrefsStore.getInstance(imagePickActivity3).putString2("note_value", "");
        // -1 is Activity.RESULT_OK. The scan data itself travels through PrefsStore, not through a
        // result intent.
        imagePickActivity3.setResult(-1);
        imagePickActivity3.finish();
    }
}

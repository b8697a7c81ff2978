/*
 * Decodes only a normalized crop of an image stream, downsampling so the result is roughly no
 * larger than the display size. Returns null on non-positive display sizes and on any error.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;

/**
 * Decode a region of an image, with optional scaling.
 */
public final class RegionDecoder {

    public static Bitmap decodeScaledRegion(InputStream imageStream, int displayWidth,
                                            int displayHeight, RectF normalizedCropRect) {
        if (displayWidth <= 0 || displayHeight <= 0) {
            return null;
        }

        try {
            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(imageStream, true);
            int originalWidth = regionDecoder.getWidth();
            int originalHeight = regionDecoder.getHeight();

            // The crop rectangle is given as fractions from 0 to 1 of the image size. The values
            // are scaled to pixels and clamped to the image bounds.
            int left = Math.max(0, Math.round(normalizedCropRect.left * originalWidth));
            int top = Math.max(0, Math.round(normalizedCropRect.top * originalHeight));
            int right = Math.min(originalWidth, Math.round(normalizedCropRect.right * originalWidth));
            int bottom = Math.min(originalHeight, Math.round(normalizedCropRect.bottom * originalHeight));

            Rect region = new Rect(left, top, right, bottom);

            BitmapFactory.Options requestedOptions = new BitmapFactory.Options();
            // Equals ceil(regionSize / displaySize). A region 1000 pixels wide and a display 300
            // pixels wide give 999/300 = 3, plus 1 = 4, so the width decodes to 250.
            int widthRatio = (right - left - 1) / displayWidth;
            int heightRatio = (bottom - top - 1) / displayHeight;
            requestedOptions.inSampleSize = Math.max(1, 1 + Math.max(widthRatio, heightRatio));

            Bitmap croppedBitmap;
            try {
                croppedBitmap = regionDecoder.decodeRegion(region, requestedOptions);
            } finally {
                // Releases the decoder's native resources whether decoding succeeds or throws. The
                // input stream itself is not closed here.
                regionDecoder.recycle();
            }
            return croppedBitmap;
        } catch (Throwable throwable) {
            return null;
        }
    }
}

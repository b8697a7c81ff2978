/*
 * Turns text into a black-and-white Bitmap. ZXing's MultiFormatWriter encodes the text into a
 * BitMatrix, and each set module becomes a black pixel and each clear module a white one. Null or
 * empty contents, or any exception while encoding, produce null.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public final class BarcodeBitmapEncoder {
    public static Bitmap encodeBitmap(String contents, BarcodeFormat format, int width, int height) {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(contents)) {
                MultiFormatWriter writer = new MultiFormatWriter();
                // The matrix may differ in size from the requested width and height, so the bitmap
                // is sized from the matrix. Null hints leave the writer's defaults.
                BitMatrix matrix = writer.encode(contents, format, width, height, null);
                int bmpWidth = matrix.getWidth();
                int bmpHeight = matrix.getHeight();
                // Pixels are stored row by row, with (x, y) at y * bmpWidth + x; for example, at
                // width 200 the point (5, 2) is index 405.
                int[] pixels = new int[bmpWidth * bmpHeight];
                for (int y = 0; y < bmpHeight; y++) {
                    int offset = y * bmpWidth;
                    for (int x = 0; x < bmpWidth; x++) {
                        pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap result = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                // The stride of bmpWidth matches the row layout that the loop built.
                result.setPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
                bitmap = result;
            }
        } catch (Exception e) {
            try {
                if (false) {
                    throw (WriterException) null;
                }
                // The exception is printed and swallowed. bitmap is still null here because it is
                // assigned only after setPixels, so the method returns null.
                e.printStackTrace();
            } catch (WriterException e1) {
                e1.printStackTrace();
                return null;
            }
        }
        return bitmap;
    }

    /** The name most callers use for encodeBitmap. */
    public static Bitmap encode(String contents, BarcodeFormat format, int width, int height) {
        return encodeBitmap(contents, format, width, height);
    }
}

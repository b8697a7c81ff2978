package app.model;

import android.graphics.Bitmap;

/**
 * A decoded barcode: its raw text, value type code, the image it was read from, and its format
 * (flag and name). An empty result (no-arg constructor) means nothing was decoded.
 */
public class ScanResult {
    public String rawText;
    public int scannedType;
    public Bitmap mBitmap;
    public int formatType;
    public String barcodeFormat;

    public ScanResult() {
    }

    public ScanResult(String content, int type, Bitmap bitmap, int format, String formatName) {
        this.rawText = content;
        this.scannedType = type;
        this.mBitmap = bitmap;
        this.formatType = format;
        this.barcodeFormat = formatName;
    }

    // Other names the callers use for the same values
    public String getContent() {
        return rawText;
    }

    public String getRawValue() {
        return rawText;
    }

    public int getValueType() {
        return scannedType;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }
}

// Stand-in for ML Kit's barcode scanner client (com.google.mlkit:barcode-scanning, not served):
// decodes the image with ZXing core and answers in ML Kit's form (formats, value types, boxes).
package com.google.mlkit.vision.barcode.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class BarcodeScannerImpl implements BarcodeScanner {
    private final int formats;

    public BarcodeScannerImpl(int formats) {
        this.formats = formats;
    }

    @Override
    public Task<List<Barcode>> process(InputImage image) {
        try {
            // Decoding runs on the calling thread and the task is already complete when it is
            // returned, where ML Kit's client decodes on a background executor.
            return Tasks.forResult(decode(image.getBitmapInternal()));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public void close() {
    }

    private List<Barcode> decode(Bitmap bitmap) {
        List<Barcode> barcodes = new ArrayList<>();
        if (bitmap == null) return barcodes;
        // The InputImage's rotationDegrees is not applied, unlike ML Kit, which turns the image
        // upright before detecting, so a rotated image is decoded as it lies.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (formats != 0) {
            EnumSet<BarcodeFormat> possible = EnumSet.noneOf(BarcodeFormat.class);
            for (BarcodeFormat f : BarcodeFormat.values()) {
                if ((toMlKitFormat(f) & formats) != 0) possible.add(f);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        }
        Result[] results = decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        if (results.length == 0) {
            results = decodeMultiple(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
        }
        for (Result result : results) {
            // The corner points are ZXing's own result points (finder pattern centres for a QR
            // code, two end points for a linear code), not ML Kit's four symbol corners clockwise
            // from top left; only the bounding box uses the corners worked out for QR codes.
            barcodes.add(new Barcode(result.getText(), result.getRawBytes(), toMlKitFormat(result.getBarcodeFormat()),
                    toMlKitType(result), toBox(corners(result), width, height), toCorners(result.getResultPoints())));
        }
        return barcodes;
    }

    private static Result[] decodeMultiple(BinaryBitmap bitmap, Map<DecodeHintType, Object> hints) {
        try {
            return new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            return new Result[0];
        }
    }

    private static int toMlKitFormat(BarcodeFormat format) {
        switch (format) {
            case CODE_128: return Barcode.FORMAT_CODE_128;
            case CODE_39: return Barcode.FORMAT_CODE_39;
            case CODE_93: return Barcode.FORMAT_CODE_93;
            case CODABAR: return Barcode.FORMAT_CODABAR;
            case DATA_MATRIX: return Barcode.FORMAT_DATA_MATRIX;
            case EAN_13: return Barcode.FORMAT_EAN_13;
            case EAN_8: return Barcode.FORMAT_EAN_8;
            case ITF: return Barcode.FORMAT_ITF;
            case QR_CODE: return Barcode.FORMAT_QR_CODE;
            case UPC_A: return Barcode.FORMAT_UPC_A;
            case UPC_E: return Barcode.FORMAT_UPC_E;
            case PDF_417: return Barcode.FORMAT_PDF417;
            case AZTEC: return Barcode.FORMAT_AZTEC;
            default: return Barcode.FORMAT_UNKNOWN;
        }
    }

    private static int toMlKitType(Result result) {
        ParsedResultType type = ResultParser.parseResult(result).getType();
        switch (type) {
            case ADDRESSBOOK: return Barcode.TYPE_CONTACT_INFO;
            case EMAIL_ADDRESS: return Barcode.TYPE_EMAIL;
            case ISBN: return Barcode.TYPE_ISBN;
            case TEL: return Barcode.TYPE_PHONE;
            case PRODUCT: return Barcode.TYPE_PRODUCT;
            case SMS: return Barcode.TYPE_SMS;
            case URI: return Barcode.TYPE_URL;
            case WIFI: return Barcode.TYPE_WIFI;
            case GEO: return Barcode.TYPE_GEO;
            case CALENDAR: return Barcode.TYPE_CALENDAR_EVENT;
            // TYPE_UNKNOWN and TYPE_DRIVER_LICENSE are never produced, whereas ML Kit reports
            // driver licence PDF417 codes as TYPE_DRIVER_LICENSE.
            default: return Barcode.TYPE_TEXT;
        }
    }

    private static Rect toBox(ResultPoint[] points, int width, int height) {
        if (points == null || points.length == 0) return null;
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) continue;
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        if (left > right) return null;
        // Linear codes report points on one scan line: give the box some height.
        if (bottom - top < (right - left) / 4) {
            float pad = (right - left) / 4;
            top -= pad;
            bottom += pad;
        }
        return new Rect(Math.max(0, (int) left), Math.max(0, (int) top), Math.min(width, (int) Math.ceil(right)),
                Math.min(height, (int) Math.ceil(bottom)));
    }

    /**
     * The points that bound the symbol: a QR code reports the centres of its finder patterns, 3.5 modules in from its
     * edges, so its corners are found from its size in modules, which its version gives (the version whose data
     * codewords, at the code's error correction level, are its raw bytes).
     */
    private static ResultPoint[] corners(Result result) {
        ResultPoint[] points = result.getResultPoints();
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (result.getBarcodeFormat() != BarcodeFormat.QR_CODE || points == null || points.length < 3 || metadata == null
                || !metadata.containsKey(ResultMetadataType.ERROR_CORRECTION_LEVEL) || result.getRawBytes() == null) {
            return points;
        }
        ErrorCorrectionLevel level = ErrorCorrectionLevel.valueOf(metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL).toString());
        for (int number = 1; number <= 40; number++) {
            Version version = Version.getVersionForNumber(number);
            if (version.getTotalCodewords() - version.getECBlocksForLevel(level).getTotalECCodewords() != result.getRawBytes().length) {
                continue;
            }
            // One module along the top and along the left side (points: bottom left, top left, top right)
            float between = version.getDimensionForVersion() - 7;
            float ux = (points[2].getX() - points[1].getX()) / between, uy = (points[2].getY() - points[1].getY()) / between;
            float vx = (points[0].getX() - points[1].getX()) / between, vy = (points[0].getY() - points[1].getY()) / between;
            float x = points[1].getX() - 3.5f * (ux + vx), y = points[1].getY() - 3.5f * (uy + vy);
            float side = version.getDimensionForVersion();
            return new ResultPoint[] {new ResultPoint(x, y), new ResultPoint(x + side * ux, y + side * uy),
                    new ResultPoint(x + side * vx, y + side * vy), new ResultPoint(x + side * (ux + vx), y + side * (uy + vy))};
        }
        return points;
    }

    private static Point[] toCorners(ResultPoint[] points) {
        if (points == null) return null;
        Point[] corners = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            corners[i] = points[i] == null ? new Point() : new Point((int) points[i].getX(), (int) points[i].getY());
        }
        return corners;
    }
}

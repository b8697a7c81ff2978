/*
 * Renders QR codes as Bitmaps with ZXing at the highest error-correction level and no quiet zone.
 * encodeQr draws plain black and white pixels. encodeTiledQr locates the code's edges and module
 * size in the bit matrix, then paints each dark module with a bitmap: darkCenter inside the three
 * 7-module finder corners, and a random entry of images elsewhere. Light modules are left
 * transparent. encodeTiledQr returns null on empty images or on any exception.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * QR code creation.
 */
public final class QrCodes {

    public static Bitmap encodeQr(String contents) throws WriterException {
        Hashtable<EncodeHintType, Object> hintsMap = new Hashtable<>();
        // Level H lets the code survive more damage, which matters when modules are drawn as
        // pictures instead of solid squares.
        hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hintsMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hintsMap.put(EncodeHintType.MARGIN, 0);
        MultiFormatWriter writer = new MultiFormatWriter();
        // ZXing scales the code to whole-pixel modules and centers it. With a margin of 0, some
        // leftover padding can still surround the code inside the 1000 by 1000 matrix.
        BitMatrix result = writer.encode(contents, BarcodeFormat.QR_CODE, 1000, 1000, hintsMap);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (result.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Uses the requested 1000 as both the row stride and the copied extent, rather than the
        // width and height read from the matrix.
        bitmap.setPixels(pixels, 0, 1000, 0, 0, 1000, 1000);
        return bitmap;
    }

    public static Bitmap encodeTiledQr(String contents, Bitmap[] images, Bitmap darkCenter) {
        int qrImageWidth = 500;
        int qrImageHeight = qrImageWidth;
        Bitmap qrCodeTiled = null;
        // images is dereferenced here, outside the try, so it must be non-null. An empty array
        // returns null with no encoding.
        if (images.length == 0) {
            return qrCodeTiled;
        }
        try {
            int tiles = images.length;
            Hashtable<EncodeHintType, Object> hintsMap = new Hashtable<>();
            hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hintsMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hintsMap.put(EncodeHintType.MARGIN, 0);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, qrImageWidth, qrImageHeight, hintsMap);
            //Initialize boundaries
            int xStart = 0;
            int yStart = 0;
            int xEnd = 0;
            int yEnd = 0;
            int imgWidth = matrix.getWidth();
            int imgHeight = matrix.getHeight();
            //Get QR code border
            fetchTop:
            for (int i = 0; i < imgHeight; i++) {
                // The first dark pixel in row-major order is the top-left corner of the top-left
                // finder pattern. Because of ZXing's centering, it can sit a few pixels in from
                // (0,0).
                for (int j = 0; j < imgWidth; j++) {
                    if (matrix.get(j, i)) {
                        xStart = j;
                        yStart = i;
                        break fetchTop;
                    }
                }
            }
            // On row yStart, the rightmost dark pixel is the outer right edge of the top-right
            // finder pattern.
            fetchRight:
            for (int i = imgWidth - 1; i >= 0; i--) {
                if (matrix.get(i, yStart)) {
                    xEnd = i;
                    break fetchRight;
                }
            }
            // In column xStart, the lowest dark pixel is the outer bottom edge of the bottom-left
            // finder pattern.
            fetchBottom:
            for (int i = imgHeight - 1; i >= 0; i--) {
                if (matrix.get(xStart, i)) {
                    yEnd = i;
                    break fetchBottom;
                }
            }
            // Walks diagonally inside the finder's dark outer ring, which is one module thick.
            // With 23-pixel modules, offsets 0 to 22 are dark and offset 23 is light, so
            // unitBorder ends at 23, the module size in pixels.
            int unitBorder = 1;
            while (xStart + unitBorder <= xEnd && yStart + unitBorder <= yEnd) {
                if (matrix.get(xStart + unitBorder, yStart + unitBorder)) {
                    unitBorder++;
                } else {
                    break;
                }
            }
            Rect rect = new Rect();
            rect.left = xStart;
            rect.top = yStart;
            rect.right = xEnd;
            rect.bottom = yEnd;
            //Draw QR code
            int width = matrix.getWidth();
            int heigth = matrix.getHeight();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Rect newRect;
            RectF rectf;
            int x = rect.left;
            int y = rect.top;
            // Moves to the center of the first module, for example 11 pixels in for a 23-pixel
            // module. The loops then sample one pixel per module.
            x += unitBorder / 2;
            y += unitBorder / 2;
            qrCodeTiled = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
            Canvas qrCodeTiledCanvas = new Canvas(qrCodeTiled);
            // A module center counts as finder area when it lies within 7 module widths of the
            // edge. From the left, centers left+11, left+34, ... left+149 (with u=23) pass and
            // left+172 does not, so exactly modules 0 to 6.
            int sqHorLength = 7 * unitBorder;
            int sqVertLength = 7 * unitBorder;
            for (int i = x; i <= rect.right; i = i + unitBorder) {
                for (int j = y; j <= rect.bottom; j = j + unitBorder) {
                    if (matrix.get(i, j)) {
                        // Integer halving gives a square of 2*(unitBorder/2) pixels, for example
                        // 22 for a 23-pixel module, centered on the sampled pixel.
                        rectf = new RectF(i - unitBorder / 2, j - unitBorder / 2, i + unitBorder / 2, j + unitBorder / 2);
                        if ((i <= rect.left + sqHorLength && j <= rect.top + sqVertLength) ||
                                (i >= rect.right - sqHorLength && j <= rect.top + sqVertLength) ||
                                (i <= rect.left + sqHorLength && j >= rect.bottom - sqVertLength)) {
                            newRect = new Rect(0, 0, darkCenter.getWidth(), darkCenter.getHeight());
                            qrCodeTiledCanvas.drawBitmap(darkCenter, newRect, rectf, paint);
                        } else {
                            Bitmap currentBitmap;
                            if (tiles == 1) {
                                currentBitmap = images[0];
                            } else {
                                // Math.random() is below 1, so this gives an index from 0 to
                                // tiles-1 with roughly equal chance. The same tile can repeat.
                                int random = (int) ((tiles) * Math.random());
                                if (random >= tiles) {
                                    random = tiles - 1;
                                }
                                currentBitmap = images[random];
                            }
                            newRect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                            qrCodeTiledCanvas.drawBitmap(currentBitmap, newRect, rectf, paint);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure during encoding or drawing, including a null darkCenter or a null tile,
            // makes the method return null.
            qrCodeTiled = null;
        }
        return qrCodeTiled;
    }
}

/*
 * Builds fixed ZXing decode-hint maps for several groups of barcode formats when the class loads.
 * Each map is filled by putFormatHints with a format list, the try-harder flag and UTF-8 text
 * decoding. The public fields are final, but the maps and their format lists stay mutable and are
 * shared by every caller.
 */
package app.dialogs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Barcode decoding configuration.
 */
public final class BarcodeHints {

    /**
     * Unlike the other four maps, this one is created at its declaration. The static block then
     * fills it with all 17 formats.
     */
    public static final EnumMap<DecodeHintType, Object> allFormatsHints = new EnumMap<>(DecodeHintType.class);
    public static final EnumMap<DecodeHintType, Object> qrHints;
    public static final EnumMap<DecodeHintType, Object> linearHints;
    public static final EnumMap<DecodeHintType, Object> matrixHints;
    public static final EnumMap<DecodeHintType, Object> productHints;

    static {
        EnumMap<DecodeHintType, Object> initialBarcodeHints = new EnumMap<>(DecodeHintType.class);
        putFormatHints(initialBarcodeHints, Collections.singletonList(BarcodeFormat.CODE_128));
        EnumMap<DecodeHintType, Object> initialQrHints = new EnumMap<>(DecodeHintType.class);
        putFormatHints(initialQrHints, Collections.singletonList(BarcodeFormat.QR_CODE));
        qrHints = initialQrHints;
        linearHints = new EnumMap<>(DecodeHintType.class);
        matrixHints = new EnumMap<>(DecodeHintType.class);
        productHints = new EnumMap<>(DecodeHintType.class);

        // Seventeen formats. The map keeps a reference to this list, not a copy, so changing the
        // list later would change what the decoder is asked to look for.
        List<BarcodeFormat> allFormats = new ArrayList<>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        putFormatHints(allFormatsHints, allFormats);

        // Twelve one-dimensional formats: the allFormats list minus the five formats placed in
        // allMatrix below.
        List<BarcodeFormat> allLinear = new ArrayList<>();
        allLinear.add(BarcodeFormat.CODABAR);
        allLinear.add(BarcodeFormat.CODE_39);
        allLinear.add(BarcodeFormat.CODE_93);
        allLinear.add(BarcodeFormat.CODE_128);
        allLinear.add(BarcodeFormat.EAN_8);
        allLinear.add(BarcodeFormat.EAN_13);
        allLinear.add(BarcodeFormat.ITF);
        allLinear.add(BarcodeFormat.RSS_14);
        allLinear.add(BarcodeFormat.RSS_EXPANDED);
        allLinear.add(BarcodeFormat.UPC_A);
        allLinear.add(BarcodeFormat.UPC_E);
        allLinear.add(BarcodeFormat.UPC_EAN_EXTENSION);
        putFormatHints(linearHints, allLinear);

        // Five formats, which together with the twelve in allLinear make up exactly the seventeen
        // in allFormats.
        List<BarcodeFormat> allMatrix = new ArrayList<>();
        allMatrix.add(BarcodeFormat.AZTEC);
        allMatrix.add(BarcodeFormat.DATA_MATRIX);
        allMatrix.add(BarcodeFormat.MAXICODE);
        allMatrix.add(BarcodeFormat.PDF_417);
        allMatrix.add(BarcodeFormat.QR_CODE);
        putFormatHints(matrixHints, allMatrix);

        // A mixed set of one QR format and three linear formats (UPC-A, EAN-13, Code 128), so it
        // is not a subset of only one of the two groups above.
        List<BarcodeFormat> allProduct = new ArrayList<>();
        allProduct.add(BarcodeFormat.QR_CODE);
        allProduct.add(BarcodeFormat.UPC_A);
        allProduct.add(BarcodeFormat.EAN_13);
        allProduct.add(BarcodeFormat.CODE_128);
        putFormatHints(productHints, allProduct);
    }

    /**
     * Puts the possible formats, the try-harder flag and the UTF-8 character set into the hints.
     *
     * @param result  Map with the barcode decoding configuration.
     * @param formats List of barcode formats to be interpreted.
     */
    public static void putFormatHints(Map<DecodeHintType, Object> result, List<BarcodeFormat> formats) {
        // Map.put replaces any existing value for these three keys, so calling this again on a
        // filled map swaps its format list and leaves other keys untouched.
        result.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        result.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        result.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }
}

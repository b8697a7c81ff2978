/*
 * Static helpers for the scanner screens. They save a bitmap as a timestamped PNG under the public
 * Pictures folder and register it with the media scanner. They shrink bitmaps by a mode-chosen
 * factor, build the no-code dialog, and open a link in a custom tab. parseScanResult turns a
 * stored type label plus raw text into display text: it chooses a ZXing barcode format from the
 * label and wraps the text in a Result. It then returns the parsed display text, the parsed
 * result's toString, or a ResultFormatter output. Apart from the language-code array, the helpers
 * share no state.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;

import androidx.browser.customtabs.CustomTabsIntent;
import app.scanresult.ResultFormatter;

import java.io.File;
import java.io.FileOutputStream;

public final class ScanUtils {
    /**
     * language_code_arr is bound to this array once, at class initialization, so element changes
     * show through both names, but reassigning languageCodes later leaves the alias on the old
     * array.
     */
    public static String[] languageCodes = {"en", "ar", "bn", "zh", "fr", "de", "hi", "in", "it", "ms", "nl", "ru", "ko", "es", "tr", "uk", "pt", "th", "ja", "vi"};
    /** The same array under the name the language screen uses. */
    public static final String[] language_code_arr = languageCodes;

    public static void saveImage(Bitmap bitmap, Context context) {
        // The mkdirs result is ignored; if the folder cannot be made, opening the output stream
        // below throws and the save ends in the catch.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/saved_images");
        file.mkdirs();
        // Two saves in the same millisecond get the same name; the exists check then deletes the
        // earlier file, so the later save replaces it.
        String str = "Image-" + System.currentTimeMillis() + ".png";
        Log.e("TAG", "SaveImage: " + str);
        File file2 = new File(file, str);
        if (file2.exists()) {
            file2.delete();
            Log.e("TAG", "SaveImage: " + file2.getAbsolutePath());
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // The stream closes even when compress or flush throws.
                fileOutputStream.close();
            }
            // Scanning is requested only after the stream has closed, so the scanner sees the
            // finished file; MediaScanLogger.instance receives the completion callback.
            MediaScannerConnection.scanFile(context, new String[]{file2.toString()}, null, MediaScanLogger.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int mode) {
        if (bitmap == null) {
            return null;
        }
        // Scaling is skipped only when both sides are small, so one side of 256 or more is enough
        // to scale. A 300x4 bitmap in mode 3 would become 60x0, so each side is kept at least 1 px.
        if (bitmap.getWidth() < 256 && bitmap.getHeight() < 256) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each mode divides both sides and truncates: for 1000x800, mode 1 gives 800x640, mode 2
        // gives 408x326 and mode 3 gives 200x160. Any other mode keeps the original size.
        if (mode == 1) {
            width = (int) (width / 1.25d);
            height = (int) (height / 1.25d);
        } else if (mode == 2) {
            width = (int) (width / 2.45d);
            height = (int) (height / 2.45d);
        } else if (mode == 3) {
            width /= 5;
            height /= 5;
        }
        // Passing false turns off bilinear filtering during the resize.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), false);
    }

    public static Dialog createNoQrDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.customDialogNative);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        dialog.requestWindowFeature(1);
        if (dialog.getWindow() != null) {
            // The transparent window background lets the layout's own background and shape show
            // through.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Cancelable, so the back key dismisses the dialog; the caller is expected to show it.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dl_no_qr_layout);
        return dialog;
    }

    public static void openCustomTab(Context context, String str) {
        try {
            // Any exception from launching, such as no activity able to open the link, is logged
            // rather than passed to the caller.
            new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(str));
        } catch (Exception e2) {
            Log.e("TAG", "openCustomTabView:" + e2.getMessage());
        }
    }

    /**
     * str is the type label, matched exactly and case-sensitively, and str2 is the raw text.
     * Unknown labels return null. ADDRESSBOOK is the only branch that catches formatter
     * exceptions; in the CALENDAR, SMS, phone and WIFI branches they reach the caller.
     */
    public static String parseScanResult(String str, String str2, ResultFormatter resultFormatter) {
        if ("CLIPBOARD".equals(str)) {
            new Result(str2, null, null, BarcodeFormat.QR_CODE);
            // CLIPBOARD returns the raw text unchanged.
            return str2.toString();
        } else if ("ADDRESSBOOK".equals(str)) {
            ParsedResult parseResult = ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE));
            try {
                return resultFormatter.formatAddressBook(parseResult).toString();
            } catch (Exception e) {
                // If formatting the address book throws, the raw text is shown instead.
                return str2.toString();
            }
        } else if ("CALENDAR".equals(str)) {
            // Any occurrence of the substring "null", for example "DTSTART:null", returns null
            // before any parsing happens.
            if (str2.contains("null")) {
                return null;
            }
            return ((String) resultFormatter.formatCalendar(ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)))).toString();
        } else if ("EMAIL_ADDRESS".equals(str)) {
            return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult().toString();
        } else {
            if ("GEO".equals(str)) {
                return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult().toString();
            }
            if ("ISBN".equals(str)) {
                // ISBN and PRODUCT are both parsed as EAN_13; ISBN returns the parsed result's
                // toString, and PRODUCT returns its display text.
                return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.EAN_13)).toString();
            }
            if ("PRODUCT".equals(str)) {
                return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.EAN_13)).getDisplayResult();
            }
            if ("SMS".equals(str)) {
                return ((String) resultFormatter.formatSms(ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)))).toString();
            }
            // Contact and TEL labels share the phone formatter.
            if ("Contact".equals(str) || "TEL".equals(str)) {
                return ((String) resultFormatter.formatPhone(ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)))).toString();
            }
            if ("TEXT".equals(str)) {
                // Only text that URLUtil accepts as a URL, such as text starting with a known
                // scheme like http:, is run through the parser; plain text is returned as is.
                if (URLUtil.isValidUrl(str2)) {
                    return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                }
                return str2;
            } else if ("URL".equals(str) || "URI".equals(str)) {
                return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
            } else {
                if ("WIFI".equals(str)) {
                    // A WIFI label whose text parses as neither a wifi nor a URI result falls
                    // through to the final null.
                    ParsedResult parseResult2 = ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE));
                    if (parseResult2 instanceof WifiParsedResult) {
                        return ((String) resultFormatter.formatWifi(parseResult2)).toString();
                    }
                    if (parseResult2 instanceof URIParsedResult) {
                        return parseResult2.getDisplayResult();
                    }
                } else if ("EAN 8".equals(str)) {
                    // Each linear and 2D label sets the matching format on the Result. ZXing
                    // parsers that check the format, such as the product and ISBN parsers, act on
                    // it. For the others, the text alone decides the parsed type.
                    return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.EAN_8)).getDisplayResult();
                } else {
                    if ("EAN 13".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.EAN_13)).getDisplayResult();
                    }
                    if ("UPC E".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.UPC_E)).getDisplayResult();
                    }
                    if ("UPC A".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.UPC_A)).getDisplayResult();
                    }
                    if ("Code 39".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.CODE_39)).getDisplayResult();
                    }
                    if ("Code 93".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.CODE_93)).getDisplayResult();
                    }
                    if ("Code 128".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.CODE_128)).getDisplayResult();
                    }
                    if ("PDF 417".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.PDF_417)).getDisplayResult();
                    }
                    if ("Data Matrix".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.DATA_MATRIX)).getDisplayResult();
                    }
                    if ("AZTEC".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.AZTEC)).getDisplayResult();
                    }
                    if ("ITF".equals(str)) {
                        // ITF and Codabar return toString rather than getDisplayResult, like ISBN.
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.ITF)).toString();
                    }
                    if ("Codabar".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.CODABAR)).toString();
                    }
                    // Every app and social label below parses as QR_CODE; the label only selects
                    // the branch, while ZXing infers the result type from the text itself.
                    if ("APPS".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("FACEBOOK".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("INSTAGRAM".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("TWITTER".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("PAYPAL".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("SPOTIFY".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("YOUTUBE".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("WHATSAPP".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("VIBER".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("BITCOIN".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("LINKEDIN".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("TELEGRAM".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("TIKTOK".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                    if ("DISCORD".equals(str)) {
                        return ResultParser.parseResult(new Result(str2, null, null, BarcodeFormat.QR_CODE)).getDisplayResult();
                    }
                }
            }
        }
        // Reached only by labels no branch matches, or by a WIFI text that parsed as some other
        // type.
        return null;
    }
}

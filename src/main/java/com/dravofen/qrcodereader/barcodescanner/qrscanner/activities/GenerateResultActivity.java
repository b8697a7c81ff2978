/*
 * Shows a newly created or reopened code: its image, a formatted reading of its payload, a type
 * label, a date, a note and a bookmark star, and saves the result to the scan history. onCreate
 * takes input from one of three sources: text shared by another app, a file passed as clip data,
 * or a generate_info bundle from inside the app. New results go through showResultData, which
 * builds the payload and a fresh GenerateDataEntity and then stores it. Edited results go through
 * setupResultView, which redraws a stored entity without saving it. State lives in public fields,
 * and the activity passes itself to each listener class wired at the end of onCreate.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel;
import com.dev.bytes.adsmanager.ADUnitPlacements;
import com.dev.bytes.adsmanager.InterAdsManagerKt;
import com.dev.bytes.adsmanager.NativeAdPairX;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ads.NativeAdsKt;
import app.database.query.ScanHistoryDao;
import app.dialogs.AnalyticsLogger;
import app.dialogs.AppState;
import app.dialogs.BarcodeBitmapEncoder;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.ImageSaver;
import app.dialogs.LocaleHelper;
import app.dialogs.NoteDialog;
import app.dialogs.PrefsStore;
import app.dialogs.ResultActions2;
import app.dialogs.ScanUtils;
import app.files.FileUtil;
import app.listeners.ActionClickListener4;
import app.listeners.FavoriteClickListener;
import app.listeners.GenerateResultClickListener;
import app.listeners.HiltResultActivityBase;
import app.listeners.MultiCallback;
import app.listeners.MultiClickListener;
import app.listeners.NativeAdBinder;
import app.listeners.NativeAdBinderAlt;
import app.listeners.OptionsClickListener2;
import app.listeners.PrintClickListener;
import app.listeners.ResultActionListener;
import app.listeners.ResultBackListener;
import app.listeners.ResultCallbacks;
import app.listeners.ResultCopyListener;
import app.listeners.ResultSaveDialogListener;
import app.listeners.ResultShareClickListener;
import app.listeners.SaveClickListener;
import app.listeners.SaveScanDataTask;
import app.listeners.ShareClickListener;
import app.listeners.UpdateScanDataTask;
import app.listeners.ViewClickHandler;
import app.model.HistoryModel;
import app.scanresult.ResultFormatter;

/**
 * Most lifecycle overrides call super first. onBackPressed instead ends with finish() and never
 * calls super, so the base class's back handling does not run here.
 */
public class GenerateResultActivity extends HiltResultActivityBase {
    /**
     * Matched in onRequestPermissionsResult. When the request is granted, that method calls
     * saveQrToGallery straight away, so the save the user asked for goes ahead without a second
     * tap.
     */
    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * The bookMark value that means bookmarked. onCreate compares against it to choose the filled
     * star; any other value, including 0, shows the empty star.
     */
    private static final int IS_BOOKMARK = 1;
    /**
     * For this request code, onActivityResult rereads a full generate_info bundle and builds a new
     * result through showResultData, the same way onCreate does for in-app input.
     */
    private static final int REQUEST_CODE_GENERATE_RESULT = 1005;
    /**
     * For this request code, the returned bundle carries the entity as JSON under the model key;
     * onActivityResult restores it and redraws it through setupResultView without saving it.
     */
    private static final int REQUEST_CODE_NOTE = 1001;
    /**
     * The String constants from here on are bundle keys shared with the screens that start or
     * receive this activity. Both sides must use the same values, so changing a value here breaks
     * that exchange.
     */
    private final String PARENT_FILTER_TYPE = "parent_filter_type";
    private final String FILTER_TYPE = "filter_type";
    private final String CONTENT = "content";
    private final String GENERATE_URL = "generate_url_link";
    private final String QR_STYLING_MODEL = "qr_style_model";
    /**
     * Key of encoded image bytes. onCreate writes WEBP bytes here for shared input, and
     * showResultData, renderResult and saveQrToGallery read the same literal key back.
     */
    private final String QR_GENERATE_LOGO = "customQr";
    /**
     * Key of an image file path. When isGeneratedQr is true, the image is decoded from this path
     * instead of from the customQr bytes.
     */
    private final String QR_CONTENT = "generated_image_path";
    /**
     * Key of the note text in bundles. onBackPressed also uses it as a preference name and writes
     * an empty string there.
     */
    private final String NOTE_VALUE = "note_value";
    private final String FROMCLIPBOARD_COPY = "FROMCLIPBOARD";
    /**
     * Key of the whole entity serialized as JSON by Gson. onBackPressed writes it, and the edit
     * path in onCreate, as well as the note return in onActivityResult, read it back.
     */
    private final String MODEL_DATA = "model";
    /**
     * Key of the stored row id, read into pendingScannedId. A bundle without this key gives 0 from
     * getInt, which selects the new-row path in showResultData.
     */
    private final String barcode_id = "barcode_id";
    /**
     * The image currently on screen. Each render path sets it, and saveQrToGallery and the file
     * write in showResultData read it. In setupResultView it is filled only once Glide has
     * delivered the image, so until then it keeps its previous value.
     */
    public Bitmap qrBitmap;
    public LinearLayout buttonRow;
    /**
     * The entity for the shown result. showResultData and renderResult replace it with a new
     * object whose id is 0, and the edit paths restore it from JSON. setupResultView and
     * onBackPressed read it directly, so it must be set before either runs.
     */
    public GenerateDataEntity generateData;
    /**
     * Builds the display text for some payload types. It is created in onCreate before any render
     * call, because showResultData and setupResultView both use it.
     */
    public ResultFormatter barcodeFormatter;
    public LottieAnimationView loaderView;
    public ConstraintLayout footerLayout;
    public ScanDatabase scanDatabase;
    public TextView headerText;
    public TextView titleText;
    public TextView subtitleText;
    public Bundle extras;
    /**
     * Formats the millisecond string in the entity's time field as an abbreviated month, a
     * two-digit day, a four-digit year and a 12-hour time with an AM/PM marker. Locale.ENGLISH
     * keeps the month names the same in every device language.
     */
    public SimpleDateFormat dateFormat2 = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH);
    public TextView noteText;
    public TextView itemNoteTitle;
    public static final int DEFAULT_RESULT = 0;
    /**
     * Wraps the bundle under generate_info, the key that each bundle-driven path in onCreate
     * reads. It uses startActivity, so no result comes back to the calling activity;
     * onBackPressed's setResult only reaches callers that started this screen for a result.
     */
    public static void start(Activity activity, Bundle info) {
        Intent intent = new Intent(activity, GenerateResultActivity.class);
        intent.putExtra("generate_info", info);
        activity.startActivity(intent);
    }
    /**
     * Log tag for this screen's info and error logs, including the save results and the
     * onBackPressed failure.
     */
    public String generateTitle = "GenerateResult";
    public Context context = null;
    /**
     * Starts true and becomes false after the first gallery save succeeds. Later taps then only
     * show the already-saved message, so one screen visit writes at most one gallery copy.
     */
    public boolean canSave = true;
    /**
     * Colour scheme value, read once when the activity is constructed. It is applied to the note
     * title, the save button background and the ad's call-to-action button.
     */
    public int accentColor = 0;
    /**
     * Bookmark flag copied from the entity or from the stored row. updateBookmark writes this
     * field to storage, so callers must set it before they call that method.
     */
    public int bookMark = 0;
    /**
     * Stored row id from the bundle. When it is non-zero, the result belongs to an existing row,
     * and showResultData updates that row through saveEntity instead of adding one through
     * saveToHistory.
     */
    public int pendingScannedId = 0;

    /**
     * Holds the note text. It starts as a single space, which the trim check in updateViews treats
     * as blank, so the note views stay hidden until a real note arrives.
     */
    public String dataSource = " ";
    /**
     * Path of an image file when isGeneratedQr is true. The QR cases decode it with
     * decodeBitmapFile, and showResultData stores it as the entity's image path.
     */
    public String qrContent = "";
    /**
     * Selects the case in setupResultView and in the header-hiding checks. It comes from the
     * bundle's filter_type key, and renderResult sets it to URL or TEXT itself.
     */
    public String codeType = "";
    /**
     * Styling JSON read from the bundle. It is copied into the entity for rows saved from a file
     * or a custom image, but the new-row branch of showResultData clears the entity's copy to an
     * empty string.
     */
    public String stylishQrModel = "";
    /**
     * Absolute path of the image file that showResultData wrote, or of the file path it received
     * with a clipboard copy; the entity stores the same path.
     */
    public String generatedImagePath = "";
    /**
     * Mirrors the saveHistory preference read in onCreate. The footer layout shows only when this
     * is true and the one-shot hide flag in AppState is not set.
     */
    public Boolean showFooter = false;
    /**
     * When true, showResultData takes the image path from the bundle instead of writing a new
     * file, and updateViews leaves the note views unchanged.
     */
    public Boolean fromClipboardCopy = false;
    /**
     * Set to true whenever an expected image is absent: no customQr bytes, a failed Glide load, or
     * shared text that could not be turned into a bitmap. Nothing in this class sets it back to
     * false.
     */
    public Boolean customQrMissing = false;
    public Boolean showNote = false;
    /**
     * When isGeneratedQr is true, the image already exists as a file at the path in qrContent;
     * when false, it arrives as "customQr" bytes.
     */
    public Boolean isGeneratedQr = false;
    public String fallbackText = "";
    public Dialog subMenuDialog = null;
    public NoteDialog noteDialog;
    public FrameLayout adContainer;
    /**
     * ZXing's parse of the current payload. The click listeners read it at tap time, so a tap
     * opens whatever the most recent render stored there, not the value it held when the listener
     * was attached.
     */
    public ParsedResult parsedResult;
    public ConstraintLayout bannerLayout;
    public PopupWindow optionsPopup = null;
    public PopupWindow subMenuPopup = null;
    public File generatedImageFile = null;

    public ConstraintLayout headerLayout;
    public ImageView bookmarkIconView;
    public ImageView shareIconView;
    public ImageView saveIconView;
    public ImageView qrImageView;
    public TextView headerText2;
    public TextView resultText;
    public TextView dateView;
    public ImageView iconView;
    public ImageView footerImageView;
    public ConstraintLayout contentLayout;
    public ConstraintLayout copyLayout;
    public ConstraintLayout constraintLayout;
    public TextView saveInGalleryBtn;
    public ImageView backBtn;
    public ImageView printBtn;
    public LinearLayout adLayoutInfo;
    public ConstraintLayout noteLayout;
    public boolean editing;
    public String parentFilterType;
    /**
     * Set to a folder named QR Scanner under the public Downloads directory at the end of
     * onCreate. Only the File object is built here; no folder is created.
     */
    public File exportFile;
    /**
     * Boxed, but each path that reads it first assigns it from Bundle.getBoolean, which returns a
     * primitive defaulting to false, so the unboxing in onCreate never sees null. True selects
     * setupResultView, false selects showResultData.
     */
    public Boolean isEdit;
    public int qrSize;


    /**
     * Runs before onCreate, so accentColor takes the colour scheme stored at that moment. A change
     * to the preference while this screen is open does not reach accentColor.
     */
    public GenerateResultActivity() {
        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        accentColor = PrefsStore.getInstance(this).getInt("selected_color_scheme");
    }
    /**
     * Inflates the two-item sub menu and binds the share and save listeners. Each listener gets
     * the history model and the flag telling it the call came from a result screen. The window is
     * built focusable, so it takes key and touch focus once shown; this method only builds it, and
     * the caller positions and shows it.
     */
    public static PopupWindow buildSubMenu(GenerateResultActivity context,HistoryModel resultData,  boolean fromResultActity) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so layout params on the root view are ignored, and the
        // WRAP_CONTENT size given to the PopupWindow decides how large it is.
        View popupView = inflater.inflate(R.layout.layout_options_sub_menu, null);

        FrameLayout share = popupView.findViewById(R.id.shareQRData);
        FrameLayout save = popupView.findViewById(R.id.saveCSV);

        // Set click listeners
        share.setOnClickListener(new ShareClickListener(context, resultData,fromResultActity));
        save.setOnClickListener(new SaveClickListener(context,resultData, fromResultActity));

        // The last argument makes the window focusable; the two WRAP_CONTENT values size it to the
        // inflated content.
        return new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }
    @SuppressLint("CheckResult")
    public final void saveToHistory(GenerateDataEntity generatedata) {
        try {
            if (PrefsStore.getInstance(this).getBoolean("saveHistory")) {
                // Runs the save task on the IO scheduler and delivers the result on the main thread.
                SaveScanDataTask saveTask = new SaveScanDataTask(this, generatedata);
                // fromCallable defers the task until subscription, so the save itself runs on the
                // IO thread rather than on the thread that called saveToHistory.
                Single.<Object>fromCallable(saveTask)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(saved -> Log.e(generateTitle, "Data Saved: " + saved),
                                error -> Log.e(generateTitle, "Generate Result: " + error.getMessage()));
            }
        } catch (Throwable undeclared) {
            throw undeclared;
        }
    }
    /**
     * Brings the note, bookmark and date on screen in line with storage after a render. It looks
     * up the stored row with the entity's scanned id. When that row exists, its note and bookmark
     * replace the in-memory ones, so a note saved earlier wins over the one passed in the bundle.
     * The bundle argument is written into, not only read.
     */
    public final void updateViews(Bundle  bundlee) {
        GenerateDataEntity data = generateData;

        if (data != null) {
            // The lookup is a direct DAO call made on the calling thread. For a fresh entity the
            // id is still 0 unless showResultData copied pendingScannedId into it first.
            GenerateDataEntity existingData = scanDatabase.scanDao().getGenerateDataById(data.getScannedId());
            if (existingData != null) {
                // The stored note goes into the bundle first, and dataSource then takes it back
                // from there, so the bundle and the field hold the same text afterwards.
                bundlee.putString("note_value", existingData.getNote());
                dataSource = bundlee.getString("note_value");

                bookMark = existingData.getBookMark();
                generateData.setBookMark(bookMark);
                generateData.setNote(dataSource);
            }
            // Long.parseLong needs a plain number string. Both creation paths store String.valueOf
            // of currentTimeMillis, for example 1234567890123, which the date format then turns
            // into readable text.
            dateView.setText(dateFormat2.format(Long.parseLong(generateData.getTime())));
        }
        // Clipboard-copy results keep whatever note views are already set. Other results show the
        // note only when it has text beyond spaces; a note of "  " trims to empty and hides both
        // views.
        if (!fromClipboardCopy) {
            if ((dataSource != null) && (!dataSource.trim().isEmpty())) {
                itemNoteTitle.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.VISIBLE);
                noteText.setText(dataSource);
            } else {
                itemNoteTitle.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);
            }
        }
        // The AppState flag is used up here. One call with it set hides both the footer and the
        // options button and then clears the flag, so the next render follows showFooter again.
        if (!AppState.hideResultFooter) {
            if (!this.showFooter) {
                footerLayout.setVisibility(View.GONE);
            } else {
                footerLayout.setVisibility(View.VISIBLE);
            }

          
            // The options button shows whenever the flag is unset, whether or not history saving
            // is turned on.
            footerImageView.setVisibility(View.VISIBLE);
        } else {
            this.footerLayout.setVisibility(View.GONE);
           
            footerImageView.setVisibility(View.GONE);
            AppState.hideResultFooter = false;
        }
    }

    /**
     * Gallery save with a once-per-visit guard. It prefers the bitmap already on screen and
     * otherwise decodes the customQr bytes from extras. With neither present, an error toast
     * appears and canSave stays true, so the user can try again after the image is ready.
     */
    public final void saveQrToGallery() {
        Bundle bundle = new Bundle();
        AnalyticsLogger.logEvent(this, "create_qr_result_save_to_gallery", false);
        if (canSave) {
            // extras is null until one of onCreate's input paths assigns it, so the check avoids
            // reading bytes from a bundle that was never set.
            byte[] byteArray = ((extras != null) ? extras.getByteArray("customQr") : null);
            if (qrBitmap != null) {
                ScanUtils.saveImage(qrBitmap, this);
                Toast.makeText(this, getString(R.string.qr_saved_in_gallery), Toast.LENGTH_SHORT).show();
                canSave = false;
                return;
            } else if (byteArray != null) {
                // Decoding without density scaling or dithering, at ARGB_8888, keeps the stored
                // pixel size and full colour depth for the saved copy.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false;
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap1 = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    ScanUtils.saveImage(bitmap1, this);

                Toast.makeText(this, getString(R.string.qr_saved_in_gallery), Toast.LENGTH_SHORT).show();
                canSave = false;
                return;
            }
            // Reached only when canSave is true and neither a bitmap nor bytes are available.
            Toast.makeText(this, "Error generating QR. Please check if data is in right format.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when canSave is already false, that is, after one successful save on this
        // visit.
        Toast.makeText(this, getString(R.string.qr_saved_in_gallery_already), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new result from a generate_info bundle. The switch on title picks the payload
     * format. Each case sets the icon, labels and resultText, loads or draws the image, and
     * replaces generateData with a new entity: id 0, both time fields the same millis, bookmark 0,
     * note dataSource. After the switch, the image is tied to a file path, and the entity is
     * either updated as an existing row or added as a new one; updateViews runs last.
     */
    public final void showResultData(String title, Bundle bundle) {
        Log.d("showResultDataTAG", "showResultData: " + title);
        int selectedIconColorValue;
        long timestamp;
        String encryptedInfo = "";
        // Case order does not matter in a Java switch. The default label placed between cases
        // still runs only when no label matches, so TEXT and APPS below are reached through their
        // own labels.
        switch (title) {
            // The stored payload is the link prefixed with tel:, so 5551234 is saved as
            // tel:5551234. The text on screen, however, comes from parsing the bare number,
            // without the prefix.
            case "TEL":
            case "Contact":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_contacts).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.contact));
                headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.contact));
                bundle.getString("generate_url_name");
                String phoneNumber = bundle.getString("generate_url_link");
                parsedResult = ResultParser.parseResult(new Result(phoneNumber, null, null, BarcodeFormat.QR_CODE));
                CharSequence displayText = barcodeFormatter.formatTel(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayText);
                Log.d("TelTAG", "getBundle: " + displayText);
                // Image source shared by every QR case: when isGeneratedQr is true, the file at
                // qrContent is decoded; when false, the customQr bytes are decoded. Missing bytes
                // leave qrBitmap unchanged and set customQrMissing.
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        // createBitmap(Bitmap) returns an immutable bitmap with the same pixels,
                        // possibly the same object as its source. All the QR cases pass the
                        // decoded image through it before storing it.
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                encryptedInfo = "tel:" + phoneNumber;
                // Both time fields take the same millis value; updateViews later formats it for
                // the date line.
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // Payload form smsto:<name field>:<link field>. With 5551234 and Hi it becomes
            // smsto:5551234:Hi. ZXing's SMS parser reads the part before the second colon as the
            // number and the rest as the message body.
            case "SMS":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_sms).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.sms));
                // Sets the header label and reads one bundle field in a single call; most cases
                // below use this helper the same way.
                String smsName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.sms, headerText2, bundle, "generate_url_name");
                String smsNumber = bundle.getString("generate_url_link");
                encryptedInfo = "smsto:" + smsName + ":" + smsNumber;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence smsDisplayText = barcodeFormatter.formatSms(parsedResult);
                resultText.setClickable(false);
                resultText.setText(smsDisplayText);
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // Payload form geo:<name field>,<link field>. With 51.5 and -0.12 it becomes
            // geo:51.5,-0.12, which ZXing reads as a location. Non-numeric input does not match
            // its pattern, so the result falls back to plain text.
            case "GEO":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_geo).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.geo_location));
                String geoLatitude = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.geo_location, headerText2, bundle, "generate_url_name");
                String geoLongitude = bundle.getString("generate_url_link");
                encryptedInfo = "geo:" + geoLatitude + "," + geoLongitude;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "EMAIL_ADDRESS":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_email).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.email));
                String emailUsername = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.email, headerText2, bundle, "generate_url_name");
                String emailSubject = bundle.getString("generate_url_link");
                String emailBody = bundle.getString("generate_email_link");

                String emailInfo = "MATMSG:TO:" + emailUsername + ";SUB:" + emailBody + ";BODY:" + emailSubject + ";;";
                parsedResult = ResultParser.parseResult(new Result(emailInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                // This case stores emailInfo; encryptedInfo is not used for email and stays an
                // empty string.
                this.generateData = new GenerateDataEntity(0, emailInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // Builds a VEVENT block with one field per line. The start and end dates go in exactly
            // as they are in the bundle, so they must already be in a form ZXing's calendar parser
            // accepts. An absent key puts the text null into the block.
            case "CALENDAR":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_calenderevent).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.calender));
                String eventName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.calender, headerText2, bundle, "generate_url_name");
                String eventNote = bundle.getString("generate_url_link");

                String eventStartDate = bundle.getString("start_date");
                String eventEndDate = bundle.getString("end_date");

                encryptedInfo = "BEGIN:VEVENT"
                        + "\nSUMMARY:" + eventName
                        + "\nDESCRIPTION:" + eventNote
                        + "\nDTSTART:" + eventStartDate
                        + "\nDTEND:" + eventEndDate
                        + "\nEND:VEVENT";
                // If ZXing cannot read the block as an event, it returns a plain text result, and
                // formatCalendar receives that instead.
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence eventDisplayText = barcodeFormatter.formatCalendar(parsedResult);
                resultText.setClickable(false);
                resultText.setText(eventDisplayText);
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // Builds a WIFI: string. WPA/WPA2 is shortened to WPA, the type non leaves out the T:
            // field, and H:true is added only when the hidden flag is the string true. For
            // example, name Home, password pw, WPA/WPA2, not hidden give WIFI:S:Home;T:WPA;P:pw;;.
            case "WIFI":
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.wifi));
                headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.wifi));
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_wifi).into(iconView);
                // escapeWifiField runs on the network name and the password only, before they are
                // placed between the ; and : separators.
                String wifiNetworkName2 = GenerateInfoActivityKt.escapeWifiField(bundle.getString("generate_url_name"));
                String wifiPassword2 = GenerateInfoActivityKt.escapeWifiField(bundle.getString("generate_url_link"));
                // generate_wifi_net and generate_wifi_hide must both be present, since equals is
                // called on each of them directly.
                String selectedWifiNet2 = bundle.getString("generate_wifi_net");
                String hiddenSsid2 = bundle.getString("generate_wifi_hide");
                if (selectedWifiNet2.equals("WPA/WPA2")) {
                    selectedWifiNet2 = "WPA";
                }
                // With type non and hidden true, the string becomes WIFI:S:Home;P:pw;H:true;;.
                // With type non and hidden false, it becomes WIFI:S:Home;P:pw;;.
                if (selectedWifiNet2.equals("non")) {
                    if (hiddenSsid2.equals("true")) {
                        encryptedInfo = "WIFI:" + "S:" + wifiNetworkName2 + ";P:" + wifiPassword2 + ";H:" + hiddenSsid2 + ";;";
                    } else {
                        encryptedInfo = "WIFI:" + "S:" + wifiNetworkName2 + ";P:" + wifiPassword2 + ";" + ";";
                    }
                } else if (hiddenSsid2.equals("true")) {
                    encryptedInfo = "WIFI:" + "S:" + wifiNetworkName2 + ";T:" + selectedWifiNet2 + ";P:" + wifiPassword2 + ";H:" + hiddenSsid2 + ";;";
                } else {
                    encryptedInfo = "WIFI:" + "S:" + wifiNetworkName2 + ";T:" + selectedWifiNet2 + ";P:" + wifiPassword2 + ";;";
                }
                // formatWifi shows ZXing's reading of the built string, not the raw fields.
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence wifiDisplayText = barcodeFormatter.formatWifi(parsedResult);
                resultText.setClickable(false);
                resultText.setText(wifiDisplayText);
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // The name field is used as the whole payload, so it must already be a complete
            // contact string for ZXing to read it as an address book entry rather than as text.
            case "ADDRESSBOOK":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_addressbook).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.address));
                String addressNumber = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.address, headerText2, bundle, "generate_url_name");
                encryptedInfo = addressNumber;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence addressDisplayText = barcodeFormatter.formatAddressBook(parsedResult);
                resultText.setClickable(false);
                resultText.setText(addressDisplayText);
                if (isGeneratedQr) {
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                } else {
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        // Unlike the other QR cases, this decode turns off scaling and dithering
                        // and asks for ARGB_8888, so the stored pixels are kept exactly as they
                        // are.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length, options);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            // Any text that contains http anywhere, in any case, becomes a tappable link. A phrase
            // such as "see HTTP docs" counts; text without those letters stays plain and is not
            // parsed.
            case "CLIPBOARD":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_gnic_clipboard).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.clipboard));
                String clipboardContent = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.clipboard, headerText2, bundle, "generate_url_link");
                encryptedInfo = clipboardContent;
                boolean isValid = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");
                if (isValid) {
                    parsedResult = ResultParser.parseResult(new Result(clipboardContent, null, null, BarcodeFormat.QR_CODE));
                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                    resultText.setText(parsedResult.getDisplayResult());
                    // The listener reads parsedResult when tapped and opens it only when its
                    // display text is non-empty.
                    resultText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                } else {
                    resultText.setClickable(false);
                    resultText.setText(clipboardContent);
                }
                if (isGeneratedQr) {
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                } else {
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                // Stores the clipboard text as it arrived, with no scheme added even when it was
                // shown as a link.
                this.generateData = new GenerateDataEntity(0, clipboardContent, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            // The payload depends on which optional fields are filled. With an empty price, name
            // Tea and code 123, it becomes "Product Name: Tea,\nProduct Code: 123"; with neither
            // name nor price, only the code line remains. The price and name keys must be present,
            // because isEmpty is called on them.
            case "PRODUCT":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_product).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.product));
                String productName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.product, headerText2, bundle, "product_name");
                String productId = bundle.getString("product_code");
                String productPrice = bundle.getString("product_price");
                if (productPrice.isEmpty()) {
                    if (!productName.isEmpty()) {
                        encryptedInfo = "Product Name: " + productName + ",\nProduct Code: " + productId;
                    } else {
                        encryptedInfo = "Product Code: " + productId;
                    }
                } else if (!productName.isEmpty()) {
                    encryptedInfo = "Product Name: " + productName + ",\n" + "Product Price: " + productPrice + ",\n" + "Product Code: " + productId;
                } else {
                    encryptedInfo = "Product Price: " + productPrice + ",\n" + "Product Code: " + productId;
                }
                // The EAN_13 tag on the Result is only a format hint. ZXing's product parser needs
                // an all-digit string, so this descriptive text is parsed as plain text.
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.EAN_13));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                // Only the product code is drawn, as a 500 by 200 EAN-13 image, so it must be a
                // digit string the EAN-13 encoder accepts.
                Bitmap productBitmap = BarcodeBitmapEncoder.encodeBitmap(productId, BarcodeFormat.EAN_13, 500, 200);
                qrBitmap = Bitmap.createBitmap(productBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            // Same optional-field rules as the product case, with Book labels. resultText shows
            // the parse result's toString rather than getDisplayResult, and the parsedResult field
            // keeps its previous value on this path.
            case "ISBN":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_isbn).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.isbn));
                String bookName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.isbn, headerText2, bundle, "book_name");
                String bookPrice = bundle.getString("book_price");
                String bookCode = bundle.getString("book_code");
                if (bookPrice.isEmpty()) {
                    if (!bookName.isEmpty()) {
                        encryptedInfo = "Book Name: " + bookName + ",\nBook Code: " + bookCode;
                    } else {
                        encryptedInfo = "Book Code: " + bookCode;
                    }
                } else if (!bookName.isEmpty()) {
                    encryptedInfo = "Book Name: " + bookName + ",\n" + "Book Price: " + bookPrice + ",\n" + "Book Code: " + bookCode;
                } else {
                    encryptedInfo = "Book Price: " + bookPrice + ",\n" + "Book Code: " + bookCode;
                }
                Result bookResult = new Result(encryptedInfo, null, null, BarcodeFormat.EAN_13);
                resultText.setClickable(false);
                resultText.setText(ResultParser.parseResult(bookResult).toString());
                // The book code, not the descriptive text, is what the EAN-13 image encodes.
                Bitmap bookBitmap = BarcodeBitmapEncoder.encodeBitmap(bookCode, BarcodeFormat.EAN_13, 500, 200);
                qrBitmap = Bitmap.createBitmap(bookBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            case "FACEBOOK":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_facebook).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_facebook));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_facebook, headerText2, bundle, "generate_url_link");

                boolean containsHttp1 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp1) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                // The numeric argument is passed unchanged to the listener class. Each link case
                // wires its own class and number, so changing one case does not affect the others.
                resultText.setOnClickListener(new GenerateResultClickListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "TWITTER":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_twitter).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_twitter));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_twitter, headerText2, bundle, "generate_url_link");

                boolean containsHttp = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultActionListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // No scheme is added in this case, so a bare handle stays plain text and ZXing reads
            // it as text, not as a URI.
            case "TELEGRAM":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_telegram).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_telegram));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_telegram, headerText2, bundle, "generate_url_link");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // The link is used as given here too; the tap goes to ResultShareClickListener with 1,
            // the class that APPS uses with 0.
            case "VIBER":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_viber).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_viber));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_viber, headerText2, bundle, "generate_url_link");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultShareClickListener(this, 1));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // The link is used as given, and the inline listener opens the display text when it is
            // non-empty.
            case "LINKEDIN":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_linkedin).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_linkedin));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_linkedin, headerText2, bundle, "generate_url_link");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "WHATSAPP":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_whatsapp).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_whatsapp));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_whatsapp, headerText2, bundle, "generate_url_link");

                boolean containsHttp5 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp5) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new OptionsClickListener2(this, 0));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "SPOTIFY":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_spotify).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_spotify));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_spotify, headerText2, bundle, "generate_url_link");

                boolean containsHttp2 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp2) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultSaveDialogListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // Same null and scheme rule; the tap goes to FavoriteClickListener with 0.
            case "INSTAGRAM":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_instagram).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_instagram));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_instagram, headerText2, bundle, "generate_url_link");

                boolean containsHttp3 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp3) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new FavoriteClickListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            // Same null and scheme rule; the tap goes to ActionClickListener4 with 1.
            case "YOUTUBE":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_youtube).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_youtube));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_youtube, headerText2, bundle, "generate_url_link");

                boolean containsHttp4 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp4) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ActionClickListener4(this, 1));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "URI":
            case "URL":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_url).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.url));
                headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.url));
                bundle.getString("generate_url_name");
                String urlLink = bundle.getString("generate_url_link");

                if (urlLink != null) {
                    boolean containsHttpScheme = urlLink.toLowerCase().contains("http");
                    if (!containsHttpScheme) {
                        urlLink = "https://" + urlLink;
                    }
                } else {
                    urlLink = "http://www.example.com";
                }
                parsedResult = ResultParser.parseResult(new Result(urlLink, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, urlLink, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            case "PAYPAL":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_paypal).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_paypal));

                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_paypal, headerText2, bundle, "generate_url_link");

                if (encryptedInfo != null) {
                    boolean containsHttpScheme = encryptedInfo.toLowerCase().contains("http");
                    if (!containsHttpScheme) {
                        encryptedInfo = "https://" + encryptedInfo;
                    }
                } else {
                    encryptedInfo = "";
                }
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultCopyListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // Barcode cases draw their image locally with BarcodeBitmapEncoder and ignore both
            // isGeneratedQr and the customQr bytes. The name field is the encoded value and must
            // suit the format: EAN-8 takes seven digits, with the check digit computed, or eight.
            case "EAN 8":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_ean_8));
                String ean8CodeName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_ean_8, headerText2, bundle, "generate_url_name");

                encryptedInfo = ean8CodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.EAN_8));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap ean8CodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.EAN_8, 500, 200);
                qrBitmap = Bitmap.createBitmap(ean8CodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // ITF encodes digits in pairs, so the name field must be an even-length digit string.
            case "ITF":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_itf));
                String itfCodeName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_itf, headerText2, bundle, "generate_url_name");

                encryptedInfo = itfCodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.ITF));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap itfCodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.ITF, 500, 200);
                qrBitmap = Bitmap.createBitmap(itfCodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            // Drawn at 500 by 500, because Aztec symbols are square.
            case "AZTEC":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_azetec));
                String aztecCodeName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_azetec, headerText2, bundle, "generate_url_name");

                encryptedInfo = aztecCodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.AZTEC));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap aztecCodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.AZTEC, 500, 500);
                qrBitmap = Bitmap.createBitmap(aztecCodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity azteCurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = azteCurrentInfo;
                break;
            // The link is used as given; the inline listener opens its display text.
            case "DISCORD":
                com.bumptech.glide.Glide.with(this)
                        .load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_discord)
                        .into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_discord));
                String discordCodeName = setHeaderAndGetString(
                        this,
                        com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_discord,
                        headerText2,
                        bundle,
                        "generate_url_link"
                );

                encryptedInfo = discordCodeName;
                parsedResult = ResultParser.parseResult(
                        new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE)
                );
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if (isGeneratedQr) {
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                } else {
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                GenerateDataEntity discordCurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                this.generateData = discordCurrentInfo;
                break;
            // Codabar text is drawn at the linear 500 by 200 size and must use the symbols that
            // format allows.
            case "Codabar":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_codabar));
                String codeBarName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_codabar, headerText2, bundle, "generate_url_name");

                encryptedInfo = codeBarName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.CODABAR));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap barcodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.CODABAR, 500, 200);
                qrBitmap = Bitmap.createBitmap(barcodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity codebarCurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = codebarCurrentInfo;
                break;
            // Drawn at 500 by 300, which gives this stacked symbol more height than the 200 used
            // for linear codes.
            case "PDF 417":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.pdf_outline).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_pdf_417));
                String pdfCodeName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_pdf_417, headerText2, bundle, "generate_url_name");

                encryptedInfo = pdfCodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.PDF_417));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap pdfCodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.PDF_417, 500, 300);
                qrBitmap = Bitmap.createBitmap(pdfCodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity pdfCurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = pdfCurrentInfo;
                break;
            // Code 128 accepts general text, drawn at the linear 500 by 200 size.
            case "Code 128":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_128));
                String code128Name = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_128, headerText2, bundle, "generate_url_name");

                encryptedInfo = code128Name;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.CODE_128));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap code128Bitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.CODE_128, 500, 200);
                qrBitmap = Bitmap.createBitmap(code128Bitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity code128CurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = code128CurrentInfo;
                break;
            // Drawn at the linear 500 by 200 size, like the other one-dimensional formats.
            case "Code 93":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_93));
                String code93Name = setHeaderAndGetString(  this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_93,  headerText2,  bundle,  "generate_url_name"  );

                encryptedInfo = code93Name;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.CODE_93));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap code93Bitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.CODE_93, 500, 200);
                qrBitmap = Bitmap.createBitmap(code93Bitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity code93CurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = code93CurrentInfo;
                break;
            // Drawn at the linear 500 by 200 size; the text must use characters that Code 39 can
            // encode.
            case "Code 39":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_39));
                String code39Name = setHeaderAndGetString(
                        this,
                        com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_39,
                        headerText2,
                        bundle,
                        "generate_url_name"
                );

                encryptedInfo = code39Name;
                parsedResult = ResultParser.parseResult(
                        new Result(encryptedInfo, null, null, BarcodeFormat.CODE_39)
                );
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap code39Bitmap = BarcodeBitmapEncoder.encodeBitmap(
                        encryptedInfo,
                        BarcodeFormat.CODE_39,
                        500,
                        200
                );
                qrBitmap = Bitmap.createBitmap(code39Bitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity code39CurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = code39CurrentInfo;
                break;
            // EAN-13 takes twelve digits, with the check digit computed, or thirteen.
            case "EAN 13":
                com.bumptech.glide.Glide.with(this)
                        .load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01)
                        .into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_ean_13));
                String ean13CodeName = setHeaderAndGetString(
                        this,
                        com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_ean_13,
                        headerText2,
                        bundle,
                        "generate_url_name"
                );

                encryptedInfo = ean13CodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.EAN_13));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap ean13CodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.EAN_13, 500, 200);
                qrBitmap = Bitmap.createBitmap(ean13CodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity ean13CurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = ean13CurrentInfo;
                break;
            // UPC-A takes eleven digits, with the check digit computed, or twelve.
            case "UPC A":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_a));
                String upcACodeName = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_a, headerText2, bundle, "generate_url_name");

                encryptedInfo = upcACodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.UPC_A));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap upcACodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.UPC_A, 500, 200);
                qrBitmap = Bitmap.createBitmap(upcACodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity upcACurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = upcACurrentInfo;
                break;
            // Drawn at the linear 500 by 200 size; the text must be a valid UPC-E digit string for
            // the encoder.
            case "UPC E":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_e));
                String upcECodeName = setHeaderAndGetString( this,com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_e, headerText2, bundle,  "generate_url_name" );

                encryptedInfo = upcECodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.UPC_E));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap upcECodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.UPC_E, 500, 200);
                qrBitmap = Bitmap.createBitmap(upcECodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity upcECurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = upcECurrentInfo;
                break;
            // Drawn square at 500 by 500, like Aztec.
            case "Data Matrix":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_data_matrix));
                String dataMatrixCodeName = setHeaderAndGetString(this,
                        com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_data_matrix,
                        headerText2,
                        bundle,
                        "generate_url_name"
                );

                encryptedInfo = dataMatrixCodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.DATA_MATRIX));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap dataMatrixCodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.DATA_MATRIX, 500, 500);
                qrBitmap = Bitmap.createBitmap(dataMatrixCodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity dataMatrixCurrentInfo = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = dataMatrixCurrentInfo;
                break;
            // Unknown titles are sorted by URLUtil.isValidUrl: a valid URL is handled like the URL
            // case, and anything else as plain text. The entity still stores the original title as
            // its type.
            default:
                if (URLUtil.isValidUrl(bundle.getString("generate_url_link"))) {
                    com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_url).into(iconView);
                    titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.url));
                    headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.url));
                    bundle.getString("generate_url_name");
                    String generateUrlLink = bundle.getString("generate_url_link");
                    if (generateUrlLink != null) {
                        boolean containsHttpScheme = generateUrlLink.toLowerCase().contains("http");
                        if (!containsHttpScheme) {
                            generateUrlLink = "https://" + generateUrlLink;
                        }
                    } else {
                        generateUrlLink = "http://www.example.com";
                    }
                    parsedResult = ResultParser.parseResult(new Result(generateUrlLink, null, null, BarcodeFormat.QR_CODE));
                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                    resultText.setText(parsedResult.getDisplayResult());
                    resultText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    if(isGeneratedQr){
                        qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                        qrImageView.setImageBitmap(qrBitmap);
                    }else{
                        byte[] customQrBytes = bundle.getByteArray("customQr");
                        if (customQrBytes != null) {
                            Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                            customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                            qrBitmap = customQrBitmap;
                            qrImageView.setImageBitmap(customQrBitmap);
                        } else {
                            customQrMissing = true;
                        }
                    }
                    timestamp = System.currentTimeMillis();
                    GenerateDataEntity urlCurrentInfo = new GenerateDataEntity(0, generateUrlLink, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                    this.generateData = urlCurrentInfo;
                } else {
                    com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_text).into(iconView);
                    titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.text));
                    headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.text));
                    bundle.getString("generate_url_name");
                    String generateUrlLink2 = bundle.getString("generate_url_link");
                    // This text branch shows ZXing's display text, while the TEXT case below shows
                    // the raw string.
                    parsedResult = ResultParser.parseResult(new Result(generateUrlLink2, null, null, BarcodeFormat.QR_CODE));
                    resultText.setClickable(false);
                    resultText.setText(parsedResult.getDisplayResult());
                    if(isGeneratedQr){
                        qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                        qrImageView.setImageBitmap(qrBitmap);
                    }else{
                        byte[] customQrBytes = bundle.getByteArray("customQr");
                        if (customQrBytes != null) {
                            Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                            customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                            qrBitmap = customQrBitmap;
                            qrImageView.setImageBitmap(customQrBitmap);
                        } else {
                            customQrMissing = true;
                        }
                    }
                    timestamp = System.currentTimeMillis();
                    GenerateDataEntity textCurrentInfo = new GenerateDataEntity(0, generateUrlLink2, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                    this.generateData = textCurrentInfo;
                    break;
                }
                break;
            // Differs from the default case in two ways: a null link becomes an empty string
            // instead of the default address, and the plain-text branch shows the raw string.
            case "TEXT":
                if (URLUtil.isValidUrl(bundle.getString("generate_url_link"))) {
                    com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_url).into(iconView);
                    titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.url));
                    headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.url));
                    bundle.getString("generate_url_name");
                    String generateUrlLink = bundle.getString("generate_url_link");
                    if (generateUrlLink != null) {
                        boolean containsHttpScheme = generateUrlLink.toLowerCase().contains("http");
                        if (!containsHttpScheme) {
                            generateUrlLink = "https://" + generateUrlLink;
                        }
                    } else {
                        generateUrlLink = "";
                    }
                    parsedResult = ResultParser.parseResult(new Result(generateUrlLink, null, null, BarcodeFormat.QR_CODE));
                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                    resultText.setText(parsedResult.getDisplayResult());
                    resultText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    if(isGeneratedQr){
                        qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                        qrImageView.setImageBitmap(qrBitmap);
                    }else{
                        byte[] customQrBytes = bundle.getByteArray("customQr");
                        if (customQrBytes != null) {
                            Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                            customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                            qrBitmap = customQrBitmap;
                            qrImageView.setImageBitmap(customQrBitmap);
                        } else {
                            customQrMissing = true;
                        }
                    }
                    timestamp = System.currentTimeMillis();
                    GenerateDataEntity urlCurrentInfo = new GenerateDataEntity(0, generateUrlLink, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                    this.generateData = urlCurrentInfo;
                } else {
                    com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_text).into(iconView);
                    titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.text));
                    headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.text));
                    bundle.getString("generate_url_name");
                    String generateUrlLink2 = bundle.getString("generate_url_link");
                    Result result = new Result(generateUrlLink2, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(result);
                    resultText.setClickable(false);
                    // The raw string is shown so the text appears exactly as entered, not as ZXing
                    // reformats it.
                    resultText.setText(generateUrlLink2);
                    Log.e(generateTitle, "showResultData: " + parsedResult.getDisplayResult() + "original" + result);
                    if(isGeneratedQr){
                        qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                        qrImageView.setImageBitmap(qrBitmap);
                    }else{
                        byte[] customQrBytes = bundle.getByteArray("customQr");
                        if (customQrBytes != null) {
                            Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                            customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                            qrBitmap = customQrBitmap;
                            qrImageView.setImageBitmap(customQrBitmap);
                        } else {
                            customQrMissing = true;
                        }
                    }
                    timestamp = System.currentTimeMillis();
                    GenerateDataEntity textCurrentInfo = new GenerateDataEntity(0, generateUrlLink2, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                    this.generateData = textCurrentInfo;
                    break;
                }
                break;
            // The app link comes from the name field, is used as given, and taps go to
            // ResultShareClickListener with 0.
            case "APPS":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_url).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.apps));
                encryptedInfo = setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.apps, headerText2, bundle, "generate_url_name");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultShareClickListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = ExtFunctionsKt.decodeBitmapFile(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
        }
        // SRC_IN keeps only the icon's shape and alpha and fills it with the chosen colour, so
        // every type icon shows in the user's scheme.
        selectedIconColorValue = PrefsStore.getInstance(this).getInt("selected_color_scheme");
        iconView.setColorFilter(selectedIconColorValue, PorterDuff.Mode.SRC_IN);

        // A scanned_type key in the bundle starts MainActivityKt and skips the persistence branch;
        // updateViews below still runs.
        if (bundle.getString("scanned_type") != null) {
            Intent resultAct = new Intent(this, MainActivityKt.class);
            resultAct.addFlags(603979776);
            startActivity(resultAct);
        } else if (generateData != null) {
            // Image path rules: a generated code keeps its existing file, a custom image is
            // written to a new internal file named custom-image-<millis>.jpg, and a clipboard copy
            // reuses the path sent in the bundle.
            if (!fromClipboardCopy) {
            if (isGeneratedQr) {
                generateData.setGenerateImgPath(qrContent);
                if (stylishQrModel != null) {
                    generateData.setStylishQRModel(stylishQrModel);
                }
            } else {
                String filename = "custom-image-" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                ImageSaver imageSaver = ImageSaver.getInstance(this);
                imageSaver.setFileName(filename);
                imageSaver.useBarcodeDirectory();
                imageSaver.useInternalStorage();
                // saveBitmap receives qrBitmap as rendered, and the path stored next is the file
                // that ImageSaver reports for the name set above.
                imageSaver.saveBitmap(qrBitmap);
                generatedImagePath = imageSaver.getImageFile().getAbsolutePath();
                generateData.setGenerateImgPath(generatedImagePath);
                if (stylishQrModel != null) {
                    generateData.setStylishQRModel(stylishQrModel);
                }
            }
            } else {
                // qrBitmap is replaced by decoding the received path, so a gallery save uses the
                // same image as the stored row.
                generatedImagePath = bundle.getString("FROM_COPY_TO_ClIP_FILE_PATH");
                generateData.setGenerateImgPath(generatedImagePath);
                qrBitmap = BitmapFactory.decodeFile(generatedImagePath);
            }
            // A non-zero id means the result belongs to an existing row. That row's note and
            // bookmark are carried over, the star is set from the bookmark, and the row is updated
            // through saveEntity regardless of the saveHistory preference.
            if (pendingScannedId != 0) {
                generateData.setScannedId(pendingScannedId);
                if (generateData != null) {
                    int i = generateData.getScannedId();
                    GenerateDataEntity generateDataById = ((ScanHistoryDao) scanDatabase.scanDao()).getGenerateDataById(i);
                    if (generateDataById != null) {
                        bundle.putString("note_value", generateDataById.getNote());
                        dataSource = bundle.getString("note_value");
                        bookMark = generateDataById.getBookMark();
                        generateData.setBookMark(bookMark);
                        generateData.setNote(dataSource);
                        // A value of 1 shows the filled star; any other value shows the empty one.
                        if(bookMark==1){
                            com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.star_ic).into(bookmarkIconView);
                        }else{
                            com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.star_ic_empty).into(bookmarkIconView);
                        }
                    }
                }
                saveEntity(generateData);
            } else {
                GenerateDataEntity generateDataByCode;
                // For new rows, unless duplicates are allowed, a stored row with the same code and
                // the same type, ignoring case, lends its note and bookmark to the new entity.
                // saveToHistory is still called afterwards.
                if (!PrefsStore.getInstance(this).getBoolean("duplicate_qr_barcode") &&
                        (generateDataByCode = ((ScanHistoryDao) this.scanDatabase.scanDao()).getGenerateDataByCode(generateData.getScannedCode())) != null &&
                        title.equalsIgnoreCase(generateDataByCode.getScannedType())) {
                    generateData.setNote(generateDataByCode.getNote());
                    generateData.setBookMark(generateDataByCode.getBookMark());
                }
                // New rows never keep the styling JSON, even when stylishQrModel was read from the
                // bundle.
                generateData.setStylishQRModel("");
                // A non-zero configState skips this one save. It is set back to 0 right after, so
                // only one render is affected.
                if(((AppDelegateX)getApplication()).configState==0){
                    saveToHistory(generateData);
                }
                ((AppDelegateX)getApplication()).configState = 0;

            }
        }
        // Runs last, so the note and bookmark just merged into generateData reach the views.
        updateViews(bundle);
    }


    /**
     * Renders input shared from outside the app, using only generate_url_link and the customQr
     * bytes. Anything URLUtil accepts becomes a tappable URL, and the rest plain text. Either way
     * codeType and a new entity are set, but nothing is written to storage, unlike showResultData.
     * The customQr bytes must be present, because they are decoded without a null check.
     */
    public final void renderResult(Bundle intent) {

        if (URLUtil.isValidUrl(intent.getString("generate_url_link"))) {
            Glide.with(GenerateResultActivity.this)
                    .load(R.drawable.gnic_url)
                    .into(iconView);
            titleText.setText(getString(R.string.url));
            headerText2.setText(getString(R.string.url));

            intent.getString("generate_url_name");
            String url_link = intent.getString("generate_url_link");


            if(url_link != null) {
                if (!url_link.toLowerCase().contains("http")) {
                    url_link = "https://" + url_link;
                }
            }else{
                url_link = "http://www.example.com";
            }
            parsedResult = ResultParser.parseResult(new Result(url_link, null,null, BarcodeFormat.QR_CODE));

            //set url in parsedResult
            codeType = "URL";
            resultText.setClickable(true);
            resultText.setMovementMethod(LinkMovementMethod.getInstance());
            resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));

            resultText.setText(parsedResult.getDisplayResult());
            resultText.setOnClickListener(new ActionClickListener4(this, 1));
            byte[] arr = intent.getByteArray("customQr");
            qrBitmap =Bitmap.createBitmap(BitmapFactory.decodeByteArray(arr, 0, arr.length));;
            qrImageView.setImageBitmap(qrBitmap);
            long timeMillis = System.currentTimeMillis();
            // Both time fields get the same millis value.
            generateData = new GenerateDataEntity(0, url_link, codeType, String.valueOf(timeMillis), String.valueOf(timeMillis), 0, dataSource);

        } else {
            Glide.with(GenerateResultActivity.this)
                    .load(R.drawable.gnic_text)
                    .into(iconView);
            titleText.setText(getString(R.string.text));
            headerText2.setText(getString(R.string.text));

            intent.getString("generate_url_name");
            String url_link = intent.getString("generate_url_link");

            parsedResult = ResultParser.parseResult(new Result(url_link, null,null, BarcodeFormat.QR_CODE));

            //set text in parsedResult
            resultText.setClickable(false);
            // TEXT here matches the label used by the switch in setupResultView and by the filter
            // mapping in onBackPressed.
            codeType = "TEXT";
            resultText.setText(parsedResult.getDisplayResult());

            byte[] arr = intent.getByteArray("customQr");
            qrBitmap = Bitmap.createBitmap(BitmapFactory.decodeByteArray(arr, 0, arr.length));
            qrImageView.setImageBitmap(qrBitmap);
            long timeMillis = System.currentTimeMillis();
            // Text is stored with its original case, as in the URL branch.
            generateData = new GenerateDataEntity(0, url_link, codeType, String.valueOf(timeMillis), String.valueOf(timeMillis), 0, dataSource);
        }

        // One-shot flag: when set, the footer is hidden this time and the flag is reset
        if (!AppState.hideResultFooter) {
            if (showFooter) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }

            footerImageView.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
            footerImageView.setVisibility(View.GONE);
            AppState.hideResultFooter = false;
        }

        // Same tint as the other render paths: the icon takes the user's colour scheme through
        // SRC_IN.
        int colorScheme = PrefsStore.getInstance(this).getInt("selected_color_scheme");
        iconView.setColorFilter(colorScheme, PorterDuff.Mode.SRC_IN);


        // Only the date line is set on this path; the note and bookmark views keep their layout
        // defaults.
        GenerateDataEntity entity = generateData;
        if (entity != null)
            dateView.setText(dateFormat2.format(Long.parseLong(entity.getTime())));
    }

    // Runs the save task on one scheduler and reports back through the callbacks on another
    @SuppressLint("CheckResult")
    public final void saveEntity(GenerateDataEntity scanDataEntity) {
        try {
            // Used only for rows that already exist, when pendingScannedId is non-zero; new rows
            // go through saveToHistory. Success goes to MultiCallback and failure to
            // ResultCallbacks, both bound to this activity.
            UpdateScanDataTask saveTask = new UpdateScanDataTask(this, scanDataEntity);
            Single.<Object>fromCallable(saveTask)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MultiCallback(this)::accept, new ResultCallbacks(this)::accept);
        } catch (Throwable thrown) {
            throw thrown;
        }
    }



    /**
     * Redraws an existing entity in edit mode. The switch on codeType repeats showResultData's
     * payload formats but never creates or saves an entity. QR-type cases load the stored image
     * file from generateData's image path with Glide, and barcode types are drawn again from their
     * data. It needs extras and generateData set; onCreate and onActivityResult set both before
     * calling it.
     */
    public final void setupResultView() {
        switch (codeType) {
            // Barcode cases draw the bitmap again from the name field, at the same sizes
            // showResultData uses, so the image always matches the current data.
            case "Codabar":
                String generateTypeCodabar = extras.getString("generate_url_name");
                Result rawResultcodabar = new Result(generateTypeCodabar, null, null, BarcodeFormat.CODABAR);
                parsedResult = ResultParser.parseResult(rawResultcodabar);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_codabar));
                headerText2.setText(getString(R.string.string_codabar));
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeCodabar, BarcodeFormat.CODABAR, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "Code 39":
                String generateTypecode39 = extras.getString("generate_url_name");
                Result rawResultcode39 = new Result(generateTypecode39, null, null, BarcodeFormat.CODE_39);
                parsedResult = ResultParser.parseResult(rawResultcode39);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_code_39));
                headerText2.setText(getString(R.string.string_code_39));
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypecode39, BarcodeFormat.CODE_39, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;
            case "Code 93":
                String generateTypecode93 = extras.getString("generate_url_name");
                Result rawResultcode93 = new Result(generateTypecode93, null, null, BarcodeFormat.CODE_93);
                parsedResult = ResultParser.parseResult(rawResultcode93);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_code_93));
                headerText2.setText(getString(R.string.string_code_93));
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypecode93, BarcodeFormat.CODE_93, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;
            case "Data Matrix":
                String generateTypedmatrix = extras.getString("generate_url_name");
                Result rawResultdmatrix = new Result(generateTypedmatrix, null, null, BarcodeFormat.DATA_MATRIX);
                parsedResult = ResultParser.parseResult(rawResultdmatrix);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_data_matrix));
                headerText2.setText(getString(R.string.string_data_matrix));
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypedmatrix, BarcodeFormat.DATA_MATRIX, 500, 500));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "Code 128":
                String generateTypecode128 = extras.getString("generate_url_name");
                Result rawResultcode128 = new Result(generateTypecode128, null, null, BarcodeFormat.CODE_128);
                parsedResult = ResultParser.parseResult(rawResultcode128);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_code_128));
                headerText2.setText(getString(R.string.string_code_128));
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypecode128, BarcodeFormat.CODE_128, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "PDF 417":
                String generateTypepdf417 = extras.getString("generate_url_name");
                Result rawResultpdf417 = new Result(generateTypepdf417, null, null, BarcodeFormat.PDF_417);
                parsedResult = ResultParser.parseResult(rawResultpdf417);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_pdf_417));
                headerText2.setText(getString(R.string.string_pdf_417));
                Glide.with(this).load(R.drawable.pdf_outline).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypepdf417, BarcodeFormat.PDF_417, 500, 300));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "ITF":
                String generateTypeitf = extras.getString("generate_url_name");
                Result rawResultitf = new Result(generateTypeitf, null, null, BarcodeFormat.ITF);
                parsedResult = ResultParser.parseResult(rawResultitf);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_itf));
                headerText2.setText(getString(R.string.string_itf));
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeitf, BarcodeFormat.ITF, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "AZTEC":
                String generateTypeaztec = extras.getString("generate_url_name");
                Result rawResultaztec = new Result(generateTypeaztec, null, null, BarcodeFormat.AZTEC);
                parsedResult = ResultParser.parseResult(rawResultaztec);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                titleText.setText(getString(R.string.string_azetec));
                headerText2.setText(getString(R.string.string_azetec));
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeaztec, BarcodeFormat.AZTEC, 500, 500));
                qrImageView.setImageBitmap(qrBitmap);
                break;


            // The text shown comes from the bare link; no tel: prefix is added on this path.
            case "TEL":
            case "Contact":
                Glide.with(this).load(R.drawable.gnic_contacts).into(iconView);

                titleText.setText(getString(R.string.contact));
                headerText2.setText(getString(R.string.contact));
                extras.getString("generate_url_name");
                String generatePhonecontact = extras.getString("generate_url_link");
                Result rawResultcontact = new Result(generatePhonecontact, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultcontact);
                CharSequence displayResultTel = barcodeFormatter.formatContact(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultTel);
                Log.d("TelTAG", "getBundle: " + displayResultTel);
                // Glide loads the stored file into the view asynchronously. qrBitmap is filled
                // only in onResourceReady, by decoding the same path again, so a gallery save
                // before the load finishes finds the earlier value. Returning false lets Glide go
                // on with its default handling.
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            case "SMS":
                Glide.with(this).load(R.drawable.gnic_sms).into(iconView);
                titleText.setText(getString(R.string.sms));
                headerText2.setText(getString(R.string.sms));
                String generateNamesms = extras.getString("generate_url_name");
                String generatesmsmesg = extras.getString("generate_url_link");
                String smsTextWithPrefix = "smsto:" + generateNamesms + ":" + generatesmsmesg;
                Result rawResultsms = new Result(smsTextWithPrefix, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultsms);
                CharSequence displayResultSms = barcodeFormatter.formatSms(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultSms);
                // Same asynchronous image load as the case above: the view gets the file, and
                // qrBitmap follows only after success.
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Reads the text from generateData instead of extras, so it needs generateData set. In
            // the plain-text branch, parsedResult keeps its previous value.
            case "CLIPBOARD":
                Glide.with(this).load(R.drawable.ic_gnic_clipboard).into(iconView);
                titleText.setText(getString(R.string.clipboard));
                headerText2.setText(getString(R.string.clipboard));
                final String generateTypeClipboardName = generateData.getScannedCode();
                if (!generateTypeClipboardName.toLowerCase().contains("http")) {
                    resultText.setClickable(false);
                    resultText.setText(generateTypeClipboardName);

                } else if (generateTypeClipboardName.toLowerCase().contains("http")) {
                    final String generateNameClipboard1 = generateTypeClipboardName;
                    Result rawResultClipboard = new Result(generateNameClipboard1, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultClipboard);

                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                    resultText.setText(parsedResult.getDisplayResult());
                    resultText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });

                }

                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Field mapping: TO from the name field, SUB from generate_email_link and BODY from
            // generate_url_link, the same mapping that showResultData uses.
            case "EMAIL_ADDRESS":
                // Load generate Data from Bundle
                Glide.with(this).load(R.drawable.gnic_email).into(iconView);
                titleText.setText(getString(R.string.email));
                headerText2.setText(getString(R.string.email));
                final String subject = extras.getString("generate_email_link");
                final String message = extras.getString("generate_url_link");
                final String emailString = extras.getString("generate_url_name");
                String generateTypeEmail = "MATMSG:TO:" + emailString + ";" + "SUB:" + subject + ";" + "BODY:" + message + ";;";
                Result rawResultEmail = new Result(generateTypeEmail, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultEmail);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Same geo:<name field>,<link field> form as showResultData, parsed for display only.
            case "GEO":
                Glide.with(this).load(R.drawable.gnic_geo).into(iconView);
                titleText.setText(getString(R.string.geo_location));
                headerText2.setText(getString(R.string.geo_location));
                String generateLongitude = extras.getString("generate_url_name");
                String generateLatitude = extras.getString("generate_url_link");
                String generateTypegeo = "geo:" + generateLongitude + "," + generateLatitude;
                Result rawResultgeo = new Result(generateTypegeo, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultgeo);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            case "URL":
            case "URI":
                // Load generate Data from Bundle
                Glide.with(this).load(R.drawable.gnic_url).into(iconView);
                titleText.setText(getString(R.string.url));
                headerText2.setText(getString(R.string.url));
                extras.getString("generate_url_name");
                String generateUrlLink = extras.getString("generate_url_link");
                if (generateUrlLink != null) {
                    if (!generateUrlLink.toLowerCase().contains("http")) {
                        generateUrlLink = "https://" + generateUrlLink;
                    }
                } else {
                    generateUrlLink = "http://www.example.com";
                }
                Result rawResultUrlLink = new Result(generateUrlLink, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultUrlLink);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Builds the WIFI: string again from the bundle fields, with the same WPA shortening
            // and the same T: and H: rules as showResultData.
            case "WIFI":
                titleText.setText(getString(R.string.wifi));
                headerText2.setText(getString(R.string.wifi));
                Glide.with(this).load(R.drawable.gnic_wifi).into(iconView);
                String generateNamewifi = extras.getString("generate_url_name");
                String generatePasswordwifi = extras.getString("generate_url_link");


                String generateNetwork = extras.getString("generate_wifi_net");
                // generate_wifi_net and generate_wifi_hide must both be present in extras, since
                // equals is called on them directly.
                if (generateNetwork.equals("WPA/WPA2")) {
                    generateNetwork = "WPA";
                }
                String generateHidden = extras.getString("generate_wifi_hide");

                String wifiTextWithPrefix;
                if (!generateNetwork.equals("non")) {
                    if (generateHidden.equals("true")) {
                        wifiTextWithPrefix = "WIFI:S:" + generateNamewifi + ";" + "T:" + generateNetwork + ";" + "P:"
                                + generatePasswordwifi + ";" + "H:" + generateHidden + ";" + ";";
                    } else {
                        wifiTextWithPrefix = "WIFI:S:" + generateNamewifi + ";" + "T:" + generateNetwork + ";" + "P:"
                                + generatePasswordwifi + ";" + ";";
                    }
                } else {
                    if (generateHidden.equals("true")) {
                        wifiTextWithPrefix = "WIFI:S:" + generateNamewifi + ";" + "P:"
                                + generatePasswordwifi + ";" + "H:" + generateHidden + ";" + ";";
                    } else {
                        wifiTextWithPrefix = "WIFI:S:" + generateNamewifi + ";" + "P:"
                                + generatePasswordwifi + ";" + ";";
                    }
                }
                Result rawResultWifi = new Result(wifiTextWithPrefix, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultWifi);
                CharSequence displayResultWifi = barcodeFormatter.formatWifi(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultWifi);
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // The same VEVENT layout as showResultData, built again from extras so an edited event
            // shows its current fields.
            case "CALENDAR":
                Glide.with(this).load(R.drawable.gnic_calenderevent).into(iconView);
                titleText.setText(getString(R.string.calender));
                headerText2.setText(getString(R.string.calender));
                String summary = extras.getString("generate_url_name");
                String description = extras.getString("generate_url_link");
                String startDate = extras.getString("start_date");
                String endDate = extras.getString("end_date");


                String generateTypeCalendar = "BEGIN:VEVENT\nSUMMARY:" + summary + "\nDESCRIPTION:" + description + "\nDTSTART:" + startDate + "\nDTEND:" + endDate + "\nEND:VEVENT";
                Result rawResultCalender = new Result(generateTypeCalendar, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultCalender);
                CharSequence displayResultCalender = barcodeFormatter.formatCalendar(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultCalender);
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // The link is taken from generate_url_link and used as given, with
            // ResultShareClickListener and 0 for taps.
            case "APPS":
                // Load generate Data from Bundle
                Glide.with(this).load(R.drawable.gnic_url).into(iconView);
                titleText.setText(getString(R.string.apps));
                headerText2.setText(getString(R.string.apps));
                String generateApps = extras.getString("generate_url_link");
                Result rawResultApp = new Result(generateApps, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultApp);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultShareClickListener(this, 0));


                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);

                break;

            // The link is used as given; taps go to ResultShareClickListener with 1.
            case "VIBER":
                Glide.with(this).load(R.drawable.ic_viber).into(iconView);
                titleText.setText(getString(R.string.string_viber));
                headerText2.setText(getString(R.string.string_viber));
                final String generateViber = extras.getString("generate_url_link");
                Result rawResultViber = new Result(generateViber, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultViber);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultShareClickListener(this, 1));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            case "FACEBOOK":
                Glide.with(this).load(R.drawable.ic_facebook).into(iconView);
                titleText.setText(getString(R.string.string_facebook));
                headerText2.setText(getString(R.string.string_facebook));
                String generateFb = extras.getString("generate_url_link");
                String generateTypeFb = "";
                if (generateFb != null) {
                    if (!generateFb.toLowerCase().contains("http")) {
                        generateTypeFb = "https://" + generateFb;
                    } else if (generateFb.toLowerCase().contains("http")) {
                        generateTypeFb = generateFb;
                    }
                }
                Result rawResultFB = new Result(generateTypeFb, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultFB);

                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultShareClickListener(this, 0));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Same null and scheme rule as the case above.
            case "INSTAGRAM":
                Glide.with(this).load(R.drawable.ic_instagram).into(iconView);
                titleText.setText(getString(R.string.string_instagram));
                headerText2.setText(getString(R.string.string_instagram));
                String generateInsta = extras.getString("generate_url_link");
                String generateTypeInsta = "";
                if (generateInsta != null) {
                    if (!generateInsta.toLowerCase().contains("http")) {
                        generateTypeInsta = "https://" + generateInsta;
                    } else if (generateInsta.toLowerCase().contains("http")) {
                        generateTypeInsta = generateInsta;
                    }
                }
                Result rawResultInsta = new Result(generateTypeInsta, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultInsta);

                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultShareClickListener(this, 0));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Same null and scheme rule; taps go to ViewClickHandler with 0.
            case "TWITTER":
                Glide.with(this).load(R.drawable.ic_twitter).into(iconView);
                titleText.setText(getString(R.string.string_twitter));
                headerText2.setText(getString(R.string.string_twitter));
                String generateTwitter = extras.getString("generate_url_link");
                String generateTypeTwitter = "";
                if (generateTwitter != null) {
                    if (!generateTwitter.toLowerCase().contains("http")) {
                        generateTypeTwitter = "https://" + generateTwitter;
                    } else if (generateTwitter.toLowerCase().contains("http")) {
                        generateTypeTwitter = generateTwitter;
                    }
                }
                Result rawResultTw = new Result(generateTypeTwitter, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultTw);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ViewClickHandler(this, 0));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Same null and scheme rule; taps go to ResultShareClickListener with 0.
            case "PAYPAL":
                Glide.with(this).load(R.drawable.ic_paypal).into(iconView);
                titleText.setText(getString(R.string.string_paypal));
                headerText2.setText(getString(R.string.string_paypal));
                String generatePayPal = extras.getString("generate_url_link");
                String generateTypePayPal = "";
                if (generatePayPal != null) {
                    if (!generatePayPal.toLowerCase().contains("http")) {
                        generateTypePayPal = "https://" + generatePayPal;
                    } else if (generatePayPal.toLowerCase().contains("http")) {
                        generateTypePayPal = generatePayPal;
                    }
                }
                Result rawResultPy = new Result(generateTypePayPal, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultPy);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ResultShareClickListener(this, 0));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Same null and scheme rule; taps go to MultiClickListener with 1.
            case "SPOTIFY":
                Glide.with(this).load(R.drawable.ic_spotify).into(iconView);
                titleText.setText(getString(R.string.string_spotify));
                headerText2.setText(getString(R.string.string_spotify));
                String generateSpotify = extras.getString("generate_url_link");
                String generateTypeSpotify = "";
                if (generateSpotify != null) {
                    if (!generateSpotify.toLowerCase().contains("http")) {
                        generateTypeSpotify = "https://" + generateSpotify;
                    } else if (generateSpotify.toLowerCase().contains("http")) {
                        generateTypeSpotify = generateSpotify;
                    }
                }
                Result rawResultSp = new Result(generateTypeSpotify, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultSp);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new MultiClickListener(this, 1));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Same null and scheme rule; taps go to ViewClickHandler with 0.
            case "WHATSAPP":
                Glide.with(this).load(R.drawable.ic_whatsapp).into(iconView);
                titleText.setText(getString(R.string.string_whatsapp));
                headerText2.setText(getString(R.string.string_whatsapp));
                String generateWhatsApp = extras.getString("generate_url_link");
                String myNumberWhatsApp = "";
                if (generateWhatsApp != null) {
                    if (!generateWhatsApp.toLowerCase().contains("http")) {
                        myNumberWhatsApp = "https://" + generateWhatsApp;
                    } else if (generateWhatsApp.toLowerCase().contains("http")) {
                        myNumberWhatsApp = generateWhatsApp;
                    }
                }
                Result rawResultWhatsApp = new Result(myNumberWhatsApp, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultWhatsApp);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ViewClickHandler(this, 0));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // The link is used as given, with the inline listener that opens the display text.
            case "LINKEDIN":
                Glide.with(this).load(R.drawable.ic_linkedin).into(iconView);
                titleText.setText(getString(R.string.string_linkedin));
                headerText2.setText(getString(R.string.string_linkedin));
                String generateLinkLink = extras.getString("generate_url_link");
                Result rawResultlkdin = new Result(generateLinkLink, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultlkdin);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Same null and scheme rule; taps go to ActionClickListener4 with 1.
            case "YOUTUBE":
                Glide.with(this).load(R.drawable.ic_youtube).into(iconView);
                titleText.setText(getString(R.string.string_youtube));
                headerText2.setText(getString(R.string.string_youtube));
                String generateYoutubeLink = extras.getString("generate_url_link");
                String youtubeLink = "";
                if (generateYoutubeLink != null) {
                    if (!generateYoutubeLink.toLowerCase().contains("http")) {
                        youtubeLink = "https://" + generateYoutubeLink;
                    } else if (generateYoutubeLink.toLowerCase().contains("http")) {
                        youtubeLink = generateYoutubeLink;
                    }
                }
                Result rawResultytube = new Result(youtubeLink, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultytube);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new ActionClickListener4(this, 1));
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // The link is used as given, with no scheme added.
            case "TELEGRAM":
                Glide.with(this).load(R.drawable.ic_telegram).into(iconView);
                titleText.setText(getString(R.string.string_telegram));
                headerText2.setText(getString(R.string.string_telegram));
                String generateTgLink = extras.getString("generate_url_link");
                Result rawResulttg = new Result(generateTgLink, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResulttg);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // This case exists only here. showResultData has no label for it, so a new result of
            // this type falls through to that method's default branch.
            case "BITCOIN":
                Glide.with(this).load(R.drawable.ic_bitcoin).into(iconView);
                titleText.setText(getString(R.string.string_bitcoin));
                headerText2.setText(getString(R.string.string_bitcoin));
                String generateBitCoin = extras.getString("generate_url_link");
                Result rawResultBit = new Result(generateBitCoin, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultBit);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // The name field is parsed as a full contact string, as in showResultData.
            case "ADDRESSBOOK":
                Glide.with(this).load(R.drawable.gnic_addressbook).into(iconView);
                titleText.setText(getString(R.string.address));
                headerText2.setText(getString(R.string.address));
                String generateAddressBook = extras.getString("generate_url_name");
                Result rawResultAddressBook = new Result(generateAddressBook, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultAddressBook);
                CharSequence displayResultAddressBook = barcodeFormatter.formatAddressBook(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultAddressBook);
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // This case also exists only here; the link is used as given, with the inline opener.
            case "TIKTOK":
                Glide.with(this).load(R.drawable.ic_tiktok).into(iconView);
                titleText.setText(getString(R.string.string_tiktok));
                headerText2.setText(getString(R.string.string_tiktok));
                String generateTikTok = extras.getString("generate_url_link");
                Result rawtic = new Result(generateTikTok, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawtic);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // The link is used as given, with the inline opener.
            case "DISCORD":
                Glide.with(this).load(R.drawable.ic_discord).into(iconView);
                titleText.setText(getString(R.string.string_discord));
                headerText2.setText(getString(R.string.string_discord));
                String generateDic = extras.getString("generate_url_link");
                Result rawdic = new Result(generateDic, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawdic);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                resultText.setText(parsedResult.getDisplayResult());
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .load(generateData.getGenerateImgPath())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                customQrMissing = true;
                                return false;
                            }
                        })
                        .into(qrImageView);
                break;

            // Always lists all three book fields, even empty ones, so an empty price gives the
            // line "Book Price: ,". showResultData drops empty fields instead.
            case "ISBN":
                Glide.with(this).load(R.drawable.gnic_isbn).into(iconView);
                titleText.setText(getString(R.string.isbn));
                headerText2.setText(getString(R.string.isbn));
                String generateBookName = extras.getString("book_name");
                String generateBookPrice = extras.getString("book_price");
                String generateBookCode = extras.getString("book_code");
                AnalyticsLogger.logEvent(this, "scan_rslt_book_details", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                final String fbbookData = "Book Name: " + generateBookName + ",\n"
                        + "Book Price: " + generateBookPrice + ",\n"
                        + "Book Code: " + generateBookCode;
                Result rawResultBook = new Result(fbbookData, null, null, BarcodeFormat.EAN_13);
                resultText.setClickable(false);
                resultText.setText(ResultParser.parseResult(rawResultBook).toString());

                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateBookCode, BarcodeFormat.EAN_13, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            // Same optional-field rules as showResultData's product case; the price and name keys
            // must be present, because isEmpty is called on them.
            case "PRODUCT":
                Glide.with(this).load(R.drawable.gnic_product).into(iconView);
                titleText.setText(getString(R.string.product));
                headerText2.setText(getString(R.string.product));
                String generateProductName = extras.getString("product_name");
                String generateProductCode = extras.getString("product_code");
                String generateProductPrice = extras.getString("product_price");

                String productData;

                AnalyticsLogger.logEvent(this, "scan_rslt_product_details", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));

                if (generateProductPrice.isEmpty()) {
                    if (!generateProductName.isEmpty()) {
                        productData = "Product Name: " + generateProductName + ",\n" + "Product Code: " + generateProductCode;
                    } else {
                        productData = "Product Code: " + generateProductCode;
                    }
                } else {
                    if (!generateProductName.isEmpty()) {
                        productData = "Product Name: " + generateProductName + ",\n" +
                                "Product Price: " + generateProductPrice + ",\n" +
                                "Product Code: " + generateProductCode;
                    } else {
                        productData = "Product Price: " + generateProductPrice + ",\n" +
                                "Product Code: " + generateProductCode;
                    }
                }

                Result rawResulProduct = new Result(productData, null, null, BarcodeFormat.EAN_13);
                parsedResult = ResultParser.parseResult(rawResulProduct);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateProductCode, BarcodeFormat.EAN_13, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            // Drawn again from the name field as EAN-8 at 500 by 200.
            case "EAN 8":
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(R.string.string_ean_8));
                headerText2.setText(getString(R.string.string_ean_8));
                String generateTypeean_8 = extras.getString("generate_url_name");
                Result rawResultean_8 = new Result(generateTypeean_8, null, null, BarcodeFormat.EAN_8);
                parsedResult = ResultParser.parseResult(rawResultean_8);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeean_8, BarcodeFormat.EAN_8, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "EAN 13":
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(R.string.string_ean_13));
                headerText2.setText(getString(R.string.string_ean_13));
                String generateTypeEan_13 = extras.getString("generate_url_name");
                Result rawResultEan_13 = new Result(generateTypeEan_13, null, null, BarcodeFormat.EAN_13);
                parsedResult = ResultParser.parseResult(rawResultEan_13);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeEan_13, BarcodeFormat.EAN_13, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            // Drawn again from the name field as UPC-E at 500 by 200.
            case "UPC E":
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(R.string.string_upc_e));
                headerText2.setText(getString(R.string.string_upc_e));
                String generateTypeUpc_e = extras.getString("generate_url_name");

                AnalyticsLogger.logEvent(this, "scan_rslt_upc_details", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                Result rawResultUpc_e = new Result(generateTypeUpc_e, null, null, BarcodeFormat.UPC_E);
                parsedResult = ResultParser.parseResult(rawResultUpc_e);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeUpc_e, BarcodeFormat.UPC_E, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "UPC A":
                Glide.with(this).load(R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(R.string.string_upc_a));
                headerText2.setText(getString(R.string.string_upc_a));
                String generateTypeupc_a = extras.getString("generate_url_name");

                AnalyticsLogger.logEvent(this, "scan_rslt_upc_details", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                Result rawResultupc_a = new Result(generateTypeupc_a, null, null, BarcodeFormat.UPC_A);

                parsedResult = ResultParser.parseResult(rawResultupc_a);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeupc_a, BarcodeFormat.UPC_A, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            // Checks for a non-URL first, the reverse of showResultData. A null link in the URL
            // branch becomes an empty string, and plain text is shown raw.
            case "TEXT":
                if (!URLUtil.isValidUrl(extras.getString("generate_url_link"))) {
                    // Load generate Data from Bundle
                    Glide.with(this).load(R.drawable.gnic_text).into(iconView);
                    titleText.setText(getString(R.string.text));
                    headerText2.setText(getString(R.string.text));
                    extras.getString("generate_url_name");
                    final String textText = extras.getString("generate_url_link");
                    Result rawResultText = new Result(textText, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultText);
                    resultText.setClickable(false);
                    resultText.setText(textText);
                    Glide.with(this)
                            .load(generateData.getGenerateImgPath())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    customQrMissing = true;
                                    return false;
                                }
                            })
                            .into(qrImageView);
                } else {
                    // Load generate Data from Bundle
                    Glide.with(this).load(R.drawable.gnic_url).into(iconView);
                    titleText.setText(getString(R.string.url));
                    headerText2.setText(getString(R.string.url));

                    extras.getString("generate_url_name");
                    String generateUrl = extras.getString("generate_url_link");
                    String finalTextUrl = "";
                    if (generateUrl != null) {
                        if (!generateUrl.toLowerCase().contains("http")) {
                            finalTextUrl = "https://" + generateUrl;
                        } else if (generateUrl.toLowerCase().contains("http")) {
                            finalTextUrl = generateUrl;
                        }
                    }
                    Result rawResultUrl = new Result(finalTextUrl, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultUrl);
                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                    resultText.setText(parsedResult.getDisplayResult());
                    resultText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    Glide.with(this)
                            .load(generateData.getGenerateImgPath())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    customQrMissing = true;
                                    return false;
                                }
                            })
                            .into(qrImageView);
                }
                break;

            // The same rule as the TEXT case, except that plain text is shown through ZXing's
            // display text.
            default:
                if (!URLUtil.isValidUrl(extras.getString("generate_url_link"))) {
                    // Load generate Data from Bundle
                    Glide.with(this).load(R.drawable.gnic_text).into(iconView);
                    titleText.setText(getString(R.string.text));
                    headerText2.setText(getString(R.string.text));

                    extras.getString("generate_url_name");
                    final String textText = extras.getString("generate_url_link");
                    Result rawResultText = new Result(textText, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultText);
                    resultText.setClickable(false);
                    resultText.setText(parsedResult.getDisplayResult());
                    Glide.with(this)
                            .load(generateData.getGenerateImgPath())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    customQrMissing = true;
                                    return false;
                                }
                            })
                            .into(qrImageView);
                } else {
                    // Load generate Data from Bundle
                    Glide.with(this).load(R.drawable.gnic_url).into(iconView);
                    titleText.setText(getString(R.string.url));
                    headerText2.setText(getString(R.string.url));
                    extras.getString("generate_url_name");
                    String generateUrl = extras.getString("generate_url_link");
                    String finalTextUrl = "";
                    if (generateUrl != null) {
                        if (!generateUrl.toLowerCase().contains("http")) {
                            finalTextUrl = "https://" + generateUrl;
                        } else if (generateUrl.toLowerCase().contains("http")) {
                            finalTextUrl = generateUrl;
                        }
                    }
                    Result rawResultUrl = new Result(finalTextUrl, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultUrl);
                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    resultText.setTextColor(ContextCompat.getColor(this, R.color.link_text_color));
                    resultText.setText(parsedResult.getDisplayResult());
                    resultText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.ActionHandler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    Glide.with(this)
                            .load(generateData.getGenerateImgPath())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmapSafe(generateData.getGenerateImgPath());
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    customQrMissing = true;
                                    return false;
                                }
                            })
                            .into(qrImageView);
                }
                break;
        }
        // The date comes from the restored entity's time field, so an edited item shows its stored
        // time, not the time of editing.
        if (generateData != null) {
            Long timestamp = Long.parseLong(generateData.getTime());
            dateView.setText(dateFormat2.format(timestamp));
        }
        int selectedColor = PrefsStore.getInstance(this).getInt("selected_color_scheme");

        // Set the ImageView's tint to the selected color
        iconView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Wraps the base context with the language chosen through LocaleHelper before resources are
     * used, so getString calls on this screen use that language. The context field keeps the
     * original context, not the wrapped one.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(new LocaleHelper(newBase).applyLanguage(newBase));
        context = newBase;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_NOTE) {
            if (data != null) {
                AnalyticsLogger.logEvent(this, "more_edit_item_complete", false);
                // extras is replaced before the redraw because setupResultView reads its fields
                // from extras.
                extras = data.getBundleExtra("generate_info");
                generateData = new Gson().fromJson(extras.getString(MODEL_DATA), GenerateDataEntity.class);
                editing=true;
                setupResultView();
                return;
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GENERATE_RESULT) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("generate_info");
                if (bundle != null) {
                    editing = true;
                    codeType = bundle.getString(FILTER_TYPE);
                    stylishQrModel = bundle.getString(QR_STYLING_MODEL);
                    final QrStyleModel qrStyleModel;
                    if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                        qrStyleModel = new Gson().fromJson(stylishQrModel, QrStyleModel.class);
                    }
                    parentFilterType = bundle.getString(PARENT_FILTER_TYPE);
                    pendingScannedId = bundle.getInt(barcode_id);
                    qrContent = bundle.getString(QR_CONTENT);
                    // The is_editing_cancelled flag decides isGeneratedQr, and so whether the
                    // image comes from the file at qrContent or from the customQr bytes.
                    isGeneratedQr = bundle.getBoolean("is_editing_cancelled");
                    isEdit = bundle.getBoolean("is_edit");
                    dataSource = bundle.getString(NOTE_VALUE);
                    fromClipboardCopy = bundle.getBoolean(FROMCLIPBOARD_COPY);

                    extras = bundle;

                    // share_our_app comes from this activity's own launch intent, not from the
                    // returned data, and defaults to false when absent.
                    if (getIntent().getExtras() != null) {
                        AppState.shareOurApp = getIntent().getExtras().getBoolean("share_our_app", false);
                    }

                    if (codeType != null) {
                        // showResultData is called here rather than setupResultView, so a new
                        // entity is built and then updated or saved according to pendingScannedId.
                        showResultData(codeType, bundle);
                        // Types drawn locally as barcodes hide the header button; QR-type results
                        // keep it.
                        if (codeType.equals("ISBN") || codeType.equals("PRODUCT") || codeType.equals("PDF 417") ||
                                codeType.equals("Data Matrix") || codeType.equals("AZTEC") || codeType.equals("Codabar") ||
                                codeType.equals("Code 39") || codeType.equals("Code 93") || codeType.equals("Code 128") ||
                                codeType.equals("EAN 8") || codeType.equals("EAN 13") || codeType.equals("ITF") ||
                                codeType.equals("UPC A") || codeType.equals("UPC E")) {
                            headerText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


    /**
     * Ends the screen and hands the current entity back to the caller. isExiting is set first so
     * onDestroy skips its exit events.
     */
    @Override public final void onBackPressed() {
        AppState.isExiting = true;
        AnalyticsLogger.logEvent(this, "scan_rslt_back_press", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));

        // Clear the stored note value
        PrefsStore.getInstance(this).putString2(NOTE_VALUE, "");

        try {
            if (generateData != null) {
                Bundle generate_info = new Bundle();

                // APPS is returned as URL and CLIPBOARD as TEXT; every other type is returned
                // unchanged.
                switch (generateData.getScannedType()) {
                    case "APPS":
                    {
                        generate_info.putString(FILTER_TYPE, "URL");
                        break;
                    }
                    case "CLIPBOARD": {
                        generate_info.putString(FILTER_TYPE, "TEXT");
                        break;
                    }
                    default: {
                        generate_info.putString(FILTER_TYPE, generateData.getScannedType());
                        break;
                    }
                }
                // The bundle carries the plain code, the full entity as JSON under model,
                // pendingScannedId under barcode_id and is_edit set to true, the keys that
                // onCreate's edit path reads.
                generate_info.putString(CONTENT, generateData.getScannedCode());
                generate_info.putInt("id", generateData.getScannedId());
                generate_info.putString("from_screen", "GenerateResult");
                generate_info.putBoolean("scan_model", false);
                generate_info.putString(QR_STYLING_MODEL, stylishQrModel);
                generate_info.putBoolean("is_edit", true);

                String model = new Gson().toJson(generateData);
                 generate_info.putString(MODEL_DATA, model);
                 generate_info.putInt(barcode_id, pendingScannedId);

                Intent intent = new Intent(GenerateResultActivity.this, GenerateInfoActivity.class);
                intent.putExtra("generate_info", generate_info);
                // The intent only carries data back through setResult; naming GenerateInfoActivity
                // as its target does not start that activity.
                setResult(RESULT_OK, intent);
            }
        } catch (Exception e) {
            Log.e(generateTitle, "generateDataEntity onBackPressed: " + e.getMessage());
        }
        finish();
    }

    /**
     * Binds the views, applies theme and ads, then follows one of three input paths; the click
     * listeners are attached last, after the first render.
     */
    @SuppressLint("WrongThread")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generate_result);
        ExtFunctionsKt.updateStatusBarTheme(this);
        headerText = findViewById(R.id.generate_btn);
        qrImageView = findViewById(R.id.generate_qr_img);
        constraintLayout = findViewById(R.id.constraintLayout3);
        resultText = findViewById(R.id.scanned_text);
        copyLayout = findViewById(R.id.copy_layout);
        footerLayout = findViewById(R.id.favourite_layout);
        saveInGalleryBtn = findViewById(R.id.saveInGalleryBtn);
        backBtn = findViewById(R.id.back_btn);
        footerImageView = findViewById(R.id.option_btn);
        printBtn = findViewById(R.id.print_btn);
        bookmarkIconView = findViewById(R.id.favourite_Img);
        loaderView = findViewById(R.id.bookMarkAnimView);
        iconView = findViewById(R.id.gen_icon);
        titleText = findViewById(R.id.itemTxt);
        dateView = findViewById(R.id.dateTimeView);
        headerText2 = findViewById(R.id.itemSubTxt);
        itemNoteTitle = findViewById(R.id.itemNoteTitleTxt);
        noteText = findViewById(R.id.note_text);
        noteLayout = findViewById(R.id.note_layout);
        adLayoutInfo = findViewById(R.id.ad_layout_info);
        adContainer = findViewById(R.id.fl_adplaceholder);

        // The save button's background is multiplied by accentColor, so it takes the scheme colour
        // while keeping its shape.
        itemNoteTitle.setTextColor(accentColor);
        saveInGalleryBtn.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        ExtFunctionsKt.applyButtonTheme(this, headerText);
        ExtFunctionsKt.tintLayoutBackground(this, constraintLayout);
        // Footer visibility follows the saveHistory preference read here.
        showFooter = PrefsStore.getInstance(this).getBoolean("saveHistory");

        // If the app-wide native ad pair exists and has not been shown, a new ad is requested. If
        // the pair already holds an ad, that ad fills the container now and is marked as shown.
        // With no pair, the load uses the alternate binder.
        NativeAdPairX nativeAdPair = ((AppDelegateX) getApplicationContext()).nativeAdPair;
        Integer adLayoutID = R.layout.native_top_home_ad_new;

        NativeAdView adView = NativeAdsKt.inflateNativeAdView(this, R.layout.native_top_home_ad_new);

        if (nativeAdPair != null) {
            if (!nativeAdPair.isAlreadyShown()) {
                NativeAdsKt.loadNativeAd(this, null, adLayoutID, ADUnitPlacements.ADJUST_NATIVE_AD, new NativeAdBinder(this, adView), null, null, null);
            }

            if (nativeAdPair.getNativeAd() != null) {
                // When inflateNativeAdView returns null, the container keeps its current contents.
                if (adView != null) {
                    adContainer.removeAllViews();
                    NativeAdsKt.populateNativeAdView(nativeAdPair.getNativeAd(), adView);
                    nativeAdPair.setAlreadyShown(true);

                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);

                    // Set CTA background color
                    View ctaButton = adContainer.findViewById(R.id.ad_call_to_action);
                    if (ctaButton != null) {
                        ctaButton.setBackgroundColor(accentColor);
                    }
                }
            }
        } else {
            NativeAdsKt.loadNativeAd(this, null, adLayoutID, ADUnitPlacements.ADJUST_NATIVE_AD, new NativeAdBinderAlt(this, adView), null, null, null);
        }

        // For premium users the whole ad block is hidden, even if an ad was placed in it above.
        if (PrefsStore.getInstance(this).getBoolean(getString(R.string.is_premium))) {
            adLayoutInfo.setVisibility(View.GONE);
        }

        // The database and formatter must exist before any render call below, since showResultData
        // and setupResultView use both.
        scanDatabase = ScanDatabase.getInstance(this);
        barcodeFormatter = new ResultFormatter(this);
        AnalyticsLogger.logEvent(GenerateResultActivity.this, "show_scan_result_fragment", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));

        /**
         * The data comes from a shared text, from shared clip data (a file),
         * or from the app itself.
         */
        if (getIntent() != null && getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            if (getIntent().getAction().equals(Intent.ACTION_SEND) && getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                /**
                 *  Result if opening from another app (outside)
                 */
                AnalyticsLogger.logEvent(this, "app_session_intent", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                PrefsStore.getInstance(this).putBoolean2("isOutside", true);
                Bitmap bitmap;
                Bundle bundle1 = new Bundle();
                bundle1.putString(GENERATE_URL, getIntent().getStringExtra(Intent.EXTRA_TEXT));
                // The shared text itself is turned into the image. A null bitmap means it could
                // not be encoded, and the screen closes with a toast.
                bitmap = ExtFunctionsKt.createBitmapFromData(getIntent().getStringExtra(Intent.EXTRA_TEXT));
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (bitmap == null) {
                    customQrMissing = true;
                    Toast.makeText(GenerateResultActivity.this, "Error generating QR. Please check if data is in right format.", Toast.LENGTH_SHORT).show();
                    // finish() does not return, so the lines after this if/else still run.
                    finish();
                } else {
                    if (getIntent().getExtras() != null) {
                        AppState.shareOurApp = getIntent().getExtras().getBoolean("share_our_app", false);
                    }

                    // WEBP at quality 100 is stored under customQr, so renderResult decodes it
                    // like any custom image.
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
                    bundle1.putByteArray(QR_GENERATE_LOGO, byteArrayOutputStream.toByteArray());
                    extras = bundle1;
                    renderResult(extras);
                    // Shared results hide the header button, and fromClipboardCopy is cleared.
                    headerText.setVisibility(View.GONE);
                    fromClipboardCopy = false;
                }
                stylishQrModel = bundle1.getString(QR_STYLING_MODEL);
                final QrStyleModel qrStyleModel;
                if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                    qrStyleModel = new Gson().fromJson(stylishQrModel, QrStyleModel.class);
                }
            } else {
                // EXTRA_TEXT present without ACTION_SEND falls back to the in-app bundle, with the
                // same steps as the final else branch.
                final Bundle bundle = getIntent().getBundleExtra("generate_info");
                if (bundle != null) {
                    codeType = bundle.getString(FILTER_TYPE);
                    stylishQrModel = bundle.getString(QR_STYLING_MODEL);
                    final QrStyleModel qrStyleModel;
                    if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                        qrStyleModel = new Gson().fromJson(stylishQrModel, QrStyleModel.class);
                    }

                    parentFilterType = bundle.getString(PARENT_FILTER_TYPE);
                    pendingScannedId = bundle.getInt(barcode_id);
                    qrContent = bundle.getString(QR_CONTENT);
                    isGeneratedQr = bundle.getBoolean("is_editing_cancelled");
                    isEdit = bundle.getBoolean("is_edit");
                    dataSource = bundle.getString(NOTE_VALUE);
                    fromClipboardCopy = bundle.getBoolean(FROMCLIPBOARD_COPY);

                    if (getIntent().getExtras() != null) {
                        AppState.shareOurApp = getIntent().getExtras().getBoolean("share_our_app", false);
                    }

                    extras = bundle;

                    if (codeType != null) {

                        // Edit path: the entity comes from the JSON under model, and the bookmark
                        // star and note views are set from it before setupResultView draws the
                        // rest. The JSON must be present, since getBookMark is called on the
                        // result without a check.
                        if (isEdit) {
                            String s = extras.getString(MODEL_DATA);
                            generateData = new Gson().fromJson(s, GenerateDataEntity.class);
                            bookMark = generateData.getBookMark();

                            if (bookMark == IS_BOOKMARK) {
                                Glide.with(this).load(R.drawable.star_ic).into(bookmarkIconView);
                            } else {
                                Glide.with(this).load(R.drawable.star_ic_empty).into(bookmarkIconView);
                            }
                            dataSource = generateData.getNote();
                            if (dataSource != null && !dataSource.trim().isEmpty()) {
                                itemNoteTitle.setVisibility(View.VISIBLE);
                                noteText.setVisibility(View.VISIBLE);
                                noteText.setText(dataSource);
                            } else {
                                itemNoteTitle.setVisibility(View.GONE);
                                noteText.setVisibility(View.GONE);
                            }


                            setupResultView(); // set the view
                        } else {
                            showResultData(codeType, bundle);
                        }

                        if (codeType.equals("ISBN") || codeType.equals("PRODUCT") || codeType.equals("PDF 417") ||
                                codeType.equals("Data Matrix") || codeType.equals("AZTEC") || codeType.equals("Codabar") ||
                                codeType.equals("Code 39") || codeType.equals("Code 93") || codeType.equals("Code 128") ||
                                codeType.equals("EAN 8") || codeType.equals("EAN 13") || codeType.equals("ITF") ||
                                codeType.equals("UPC A") || codeType.equals("UPC E"))
                        {
                            headerText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (getIntent() != null && getIntent().getClipData() != null) {
            // Only the first clip item is read. Its content is copied to a temp file and read line
            // by line, each line followed by a newline, so a file holding a and b on two lines
            // yields a, newline, b, newline.
            final Uri uri = getIntent().getClipData().getItemAt(0).getUri();
            File file = FileUtil.copyUriToTempFile(this, uri);
            final StringBuilder stringBuilder = new StringBuilder();
            try {
                final FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line).append('\n');
                }
                // Both readers are closed only on the success path; an exception jumps straight to
                // the catch block.
                bufferedReader.close();
                fileReader.close();
                AnalyticsLogger.logEvent(this, "app_session_intent", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                PrefsStore.getInstance(this).putBoolean2("isOutside", true);
                Bitmap bitmap;
                Bundle bundle1 = new Bundle();
                bundle1.putString(GENERATE_URL, stringBuilder.toString());
                bitmap = ExtFunctionsKt.createBitmapFromData(stringBuilder.toString());
                if (bitmap == null) {
                    customQrMissing = true;
                    Toast.makeText(GenerateResultActivity.this, "Error generating QR. Please check if data is in right format.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (getIntent().getExtras() != null) {
                        AppState.shareOurApp = getIntent().getExtras().getBoolean("share_our_app", false);
                    }

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
                    bundle1.putByteArray(QR_GENERATE_LOGO, byteArrayOutputStream.toByteArray());
                    extras = bundle1;
                    renderResult(extras);
                    headerText.setVisibility(View.GONE);
                    fromClipboardCopy = false;
                }

                stylishQrModel = bundle1.getString(QR_STYLING_MODEL);
                final QrStyleModel qrStyleModel;
                if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                    qrStyleModel = new Gson().fromJson(stylishQrModel, QrStyleModel.class);
                }
            } catch (Exception ex) {

                finish();
            }
        } else {
            // The default in-app path: the same bundle reading and the same edit-or-new choice as
            // the EXTRA_TEXT fallback above.
            final Bundle bundle = getIntent().getBundleExtra("generate_info");
            if (bundle != null) {
                codeType = bundle.getString(FILTER_TYPE);
                stylishQrModel = bundle.getString(QR_STYLING_MODEL);
                final QrStyleModel qrStyleModel;
                if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                    qrStyleModel = new Gson().fromJson(stylishQrModel, QrStyleModel.class);
                }

                parentFilterType = bundle.getString(PARENT_FILTER_TYPE);
                pendingScannedId = bundle.getInt(barcode_id);
                qrContent = bundle.getString(QR_CONTENT);
                isGeneratedQr = bundle.getBoolean("is_editing_cancelled");
                isEdit = bundle.getBoolean("is_edit");
                dataSource = bundle.getString(NOTE_VALUE);
                fromClipboardCopy = bundle.getBoolean(FROMCLIPBOARD_COPY);
                extras = bundle;

                if (getIntent().getExtras() != null) {
                    AppState.shareOurApp = getIntent().getExtras().getBoolean("share_our_app", false);
                }

                if (codeType != null) {

                    if (isEdit) {
                        String s = extras.getString(MODEL_DATA);
                        generateData = new Gson().fromJson(s, GenerateDataEntity.class);
                        bookMark = generateData.getBookMark();
                        if (bookMark == IS_BOOKMARK) {
                            Glide.with(this).load(R.drawable.star_ic).into(bookmarkIconView);
                        } else {
                            Glide.with(this).load(R.drawable.star_ic_empty).into(bookmarkIconView);
                        }

                        dataSource = generateData.getNote();
                        if (dataSource != null && !dataSource.trim().isEmpty()) {
                            itemNoteTitle.setVisibility(View.VISIBLE);
                            noteText.setVisibility(View.VISIBLE);
                            noteText.setText(dataSource);
                        } else {
                            itemNoteTitle.setVisibility(View.GONE);
                            noteText.setVisibility(View.GONE);
                        }
                        setupResultView(); // set the view
                    } else {
                        showResultData(codeType, bundle);
                    }

                    if (codeType.equals("ISBN") || codeType.equals("PRODUCT") || codeType.equals("PDF 417") ||
                            codeType.equals("Data Matrix") || codeType.equals("AZTEC") || codeType.equals("Codabar") ||
                            codeType.equals("Code 39") || codeType.equals("Code 93") || codeType.equals("Code 128") ||
                            codeType.equals("EAN 8") || codeType.equals("EAN 13") || codeType.equals("ITF") ||
                            codeType.equals("UPC A") || codeType.equals("UPC E")) {
                        headerText.setVisibility(View.GONE);
                    }

                }
            }
        }

        // Listeners are attached after rendering, each given this activity and a mode number. They
        // are set on every path, even when finish() was already called.
        headerText.setOnClickListener(new GenerateResultClickListener(this,1));
        copyLayout.setOnClickListener(new ResultCopyListener(this,1));
        footerLayout.setOnClickListener(new FavoriteClickListener(this,1));
        saveInGalleryBtn.setOnClickListener(new ResultActionListener(this,1));
        backBtn.setOnClickListener(new ResultBackListener(this,1));
        noteLayout.setOnClickListener(new ResultSaveDialogListener(this,1));
        footerImageView.setOnClickListener(new OptionsClickListener2(this,1));
        printBtn.setOnClickListener(new PrintClickListener(this));

        // Builds the export folder path under the public Downloads directory.
        final String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS)
                .toString();
        exportFile = new File(path + "/QR Scanner");
    }

    /**
     * Logs one of three exit events only when the screen was not left through back; which one
     * depends on the ad-free and delayed-interstitial flags.
     */
    @Override public final void onDestroy() {
        super.onDestroy();
        if (!AppState.isExiting) {
            if (InterAdsManagerKt.isAdFree) {
                AnalyticsLogger.logEvent(this, "exit_on_destroy_result_splash_ad", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
            } else {
                if (InterAdsManagerKt.isInterDelayed) {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_result_scan_ad", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                } else {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_result", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                }

            }
        }
    }

    @Override
   public final void onPause() {
        super.onPause();

        long time = System.currentTimeMillis();
        Log.e(generateTitle,"onGallerySelect onPause GalleryImageScan Screen:"+time);
    }

    /**
     * Only CAMERA_REQUEST_CODE is handled. An empty grant array, as for a cancelled request, does
     * nothing, and a grant retries the gallery save directly.
     */
    @Override public final void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                if(grantResults.length > 0){
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        saveQrToGallery();
                    } else {
                        Toast.makeText(GenerateResultActivity.this, "Storage permission denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Puts the label into the header view and returns the bundle value under key.
     */
    private static String setHeaderAndGetString(Context context, int labelRes, TextView header, Bundle bundle, String key) {
        // Bundle.getString returns null for an absent key; callers that concatenate the result
        // then insert the text null into their payload.
        header.setText(context.getString(labelRes));
        return bundle.getString(key);
    }

    /**
     * Stores the current time in milliseconds as a string together with instance.bookMark for
     * the row pendingScannedId. Callers must update bookMark before calling.
     */
    public static void updateBookmark(GenerateResultActivity instance) {
        // The row is chosen by pendingScannedId, not by generateData's id, so with
        // pendingScannedId 0 the update targets id 0.
        instance.scanDatabase.scanDao().updateGenerateBookmark(Long.toString(System.currentTimeMillis()),
                instance.bookMark, instance.pendingScannedId);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}

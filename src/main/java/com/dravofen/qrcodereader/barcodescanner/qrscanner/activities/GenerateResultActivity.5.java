package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.impl.mw;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.model.QrStyleModel;
import com.bumptech.glide.Glide;
import com.dev.bytes.adsmanager.ADUnitPlacements;
import com.dev.bytes.adsmanager.InterAdsManagerKt;
import com.dev.bytes.adsmanager.NativeAdPairX;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;

import ads.NativeAdsKt;
import app.files.FileUtil;
import app.scanresult.ResultFormatter;
import json.JsonParser;
import app.listeners.FavoriteClickListener;
import app.listeners.GenerateResultClickListener;
import app.listeners.HiltResultActivityBase;
import app.listeners.NativeAdBinder;
import app.listeners.NativeAdBinderAlt;
import app.listeners.OptionsClickListener2;
import app.listeners.PrintClickListener;
import app.listeners.ResultActionListener;
import app.listeners.ResultBackListener;
import app.listeners.ResultCopyListener;
import app.listeners.ResultSaveDialogListener;
import locale.LocaleHelper;
import app.dialogs.AnalyticsLogger;
import app.dialogs.AppState;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.PrefsStore;

/**
 * Shows a generated code with its actions, bookmark and note. It is entered from a share intent, a
 * shared file, or the app's own generate flow, and on back press it returns the edited entity to
 * the caller.
 */
public class GenerateResultActivity extends HiltResultActivityBase {
    private static final int CAMERA_REQUEST_CODE = 101;
    private static final int IS_BOOKMARK = 1;
    private static final int REQUEST_CODE_GENERATE_RESULT = 1005;
    private static final int REQUEST_CODE_NOTE = 1001;
    /**
     * These keys must match the ones used by the screens that build and read the generate_info
     * bundle.
     */
    private final String PARENT_FILTER_TYPE = "parent_filter_type";
    private final String FILTER_TYPE = "filter_type";
    private final String CONTENT = "content";
    private final String GENERATE_URL = "generate_url_link";
    private final String QR_STYLING_MODEL = "qr_style_model";
    private final String QR_GENERATE_LOGO = "customQr";
    private final String QR_CONTENT = "generated_image_path";
    private final String NOTE_VALUE = "note_value";
    private final String FROMCLIPBOARD_COPY = "FROMCLIPBOARD";
    private final String MODEL_DATA = "model";
    private final String barcode_id = "barcode_id";
    public ResultFormatter barcodeFormatter;
    public Bitmap qrBitmap;
    public TextView headerText;
    public TextView titleText;
    public TextView dateView;
    public TextView headerText2;
    public TextView resultText;
    public ImageView qrImageView;
    public ImageView iconView;
    public ScanDatabase scanDatabase;
    public GenerateDataEntity generateData;
    public ConstraintLayout copyLayout;
    public ConstraintLayout footerLayout;
    public ConstraintLayout constraintLayout;
    public TextView saveInGalleryBtn;
    public Bundle extras;
    public ImageView backBtn;
    public ImageView footerImageView;
    public ImageView printBtn;
    public ImageView bookmarkIconView;
    public LottieAnimationView bookmarkAnimView;
    public FrameLayout adPlaceholder;
    public LinearLayout adLayoutInfo;
    public TextView itemNoteTitle;
    public TextView noteText;
    public ConstraintLayout noteLayout;
    public Context context;
    public String generateTitle;
    /**
     * getInt gives 0 when barcode_id is absent, so 0 stands for no stored row.
     */
    public int pendingScannedId;
    public String qrContent;
    public Boolean isGeneratedQr;
    public int bookmarkState;
    public boolean editing;
    public String codeType;
    public String stylishQrModel;
    public String parentFilterType;
    public File downloadDir;
    public String dataSource;
    public Boolean fromClipboardCopy;
    public Boolean customQrMissing;
    public Boolean isEdit;
    public Boolean showFooter;
    public int accentColor;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale wrapper is applied to the base context, but the context field keeps the
        // unwrapped one that was passed in.
        super.attachBaseContext(LocaleHelper.Companion.wrap(newBase));
        context = newBase;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the note editor replaces extras and generateData with the entity it
        // returned as JSON and redraws the view. The return skips the second branch.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_NOTE) {
            if (data != null) {
                AnalyticsLogger.logEvent(this, "more_edit_item_complete", false);
                extras = data.getBundleExtra("generate_info");
                generateData = new JsonParser().fromJson(extras.getString(MODEL_DATA), GenerateDataEntity.class);
                editing=true;
                setupResultView();
                return;
            }
        }
        // A result from the generate screen re-reads the same keys onCreate reads, then redraws
        // through showResultData and never the edit path. The bundle becomes the new extras.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GENERATE_RESULT) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("generate_info");
                if (bundle != null) {
                    editing = true;
                    codeType = bundle.getString(FILTER_TYPE);
                    stylishQrModel = bundle.getString(QR_STYLING_MODEL);
                    final QrStyleModel qrStyleModel;
                    if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                        qrStyleModel = new JsonParser().fromJson(stylishQrModel, QrStyleModel.class);
                    }
                    parentFilterType = bundle.getString(PARENT_FILTER_TYPE);
                    pendingScannedId = bundle.getInt(barcode_id);
                    qrContent = bundle.getString(QR_CONTENT);
                    isGeneratedQr = bundle.getBoolean("is_editing_cancelled");
                    isEdit = bundle.getBoolean("is_edit");
                    dataSource = bundle.getString(NOTE_VALUE);
                    fromClipboardCopy = bundle.getBoolean(FROMCLIPBOARD_COPY);

                    extras = bundle;

                    // share_our_app comes from the intent that launched this screen, not from the
                    // returned data. It defaults to false.
                    if (getIntent().getExtras() != null) {
                        AppState.shareOurApp = getIntent().getExtras().getBoolean("share_our_app", false);
                    }

                    if (codeType != null) {
                        showResultData(codeType, bundle);
                        // The header button is hidden for these fourteen formats. Matching is
                        // exact and case-sensitive, so FILTER_TYPE values from callers must use
                        // exactly these spellings.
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


    @Override public final void onBackPressed() {
        // This is set before finish() so that onDestroy skips its exit analytics for a normal back
        // press.
        AppState.isExiting = true;
        AnalyticsLogger.logEvent(this, "scan_rslt_back_press", InterAdsManagerKt.isAdsEnabled(this));

        // Clear the stored note value
        PrefsStore.getInstance(this).putString2(NOTE_VALUE, "");

        try {
            if (generateData != null) {
                Bundle generate_info = new Bundle();

                // A switch on a String throws if getScannedType() is null. The catch below then
                // logs it, no result is set, and finish() still runs. "APPS" goes back to the
                // caller as "URL" and "CLIPBOARD" as "TEXT"; every other type is passed through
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
                generate_info.putString(CONTENT, generateData.getScannedCode());
                generate_info.putInt("id", generateData.getScannedId());
                generate_info.putString("from_screen", "GenerateResult");
                // The returned bundle is flagged as an edit and carries the entity as JSON, so the
                // receiver can rebuild it without a database read.
                generate_info.putBoolean("scan_model", false);
                generate_info.putString(QR_STYLING_MODEL, stylishQrModel);
                generate_info.putBoolean("is_edit", true);

                String model = new JsonParser().toJson(generateData);
                 generate_info.putString(MODEL_DATA, model);
                 generate_info.putInt(barcode_id, pendingScannedId);

                Intent intent = new Intent(GenerateResultActivity.this, GenerateInfoActivity.class);
                intent.putExtra("generate_info", generate_info);
                // A result is set only when generateData exists. Otherwise the caller receives the
                // default cancelled result with no data.
                setResult(RESULT_OK, intent);
            }
        } catch (Exception e) {
            mw.a(e, new StringBuilder("generateDataEntity onBackPressed: "), generateTitle);
        }
        // This sits outside the try, so the screen closes even if building the result failed.
        finish();
    }

    @SuppressLint("WrongThread")
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_generate_result);
        ExtFunctionsKt.setupStatusBar(this);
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
        bookmarkAnimView = findViewById(R.id.bookMarkAnimView);
        iconView = findViewById(R.id.gen_icon);
        titleText = findViewById(R.id.itemTxt);
        dateView = findViewById(R.id.dateTimeView);
        headerText2 = findViewById(R.id.itemSubTxt);
        itemNoteTitle = findViewById(R.id.itemNoteTitleTxt);
        noteText = findViewById(R.id.note_text);
        noteLayout = findViewById(R.id.note_layout);
        adLayoutInfo = findViewById(R.id.ad_layout_info);
        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        itemNoteTitle.setTextColor(accentColor);
        saveInGalleryBtn.getBackground().setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        ExtFunctionsKt.tintView(this, headerText);
        ExtFunctionsKt.tintLayout(this, constraintLayout);
        showFooter = PrefsStore.getInstance(this).getBoolean("saveHistory");

        // The application object must be an AppDelegateX. With no cached pair, a new ad is
        // requested through NativeAdBinderAlt.
        NativeAdPairX nativeAdPair = ((AppDelegateX) getApplicationContext()).nativeAdPair;
        Integer adLayoutID = R.layout.native_top_home_ad_new;

        NativeAdView adView = NativeAdsKt.inflateNativeAdView(this, R.layout.native_top_home_ad_new);

        if (nativeAdPair != null) {
            // A pair not yet shown triggers a fresh load first. Any ad the pair already holds is
            // then shown right away and marked as shown, so later screens request their own.
            if (!nativeAdPair.isAlreadyShown()) {
                NativeAdsKt.loadNativeAd(this, null, adLayoutID, ADUnitPlacements.ADJUST_NATIVE_AD, new NativeAdBinder(this, adView), null, null, null);
            }

            if (nativeAdPair.getNativeAd() != null) {
                if (adView != null) {
                    adPlaceholder.removeAllViews();
                    NativeAdsKt.populateNativeAdView(nativeAdPair.getNativeAd(), adView);
                    nativeAdPair.setAlreadyShown(true);

                    adPlaceholder.addView(adView);
                    adPlaceholder.setVisibility(View.VISIBLE);

                    // Set CTA background color
                    View ctaButton = adPlaceholder.findViewById(R.id.ad_call_to_action);
                    if (ctaButton != null) {
                        ctaButton.setBackgroundColor(accentColor);
                    }
                }
            }
        } else {
            NativeAdsKt.loadNativeAd(this, null, adLayoutID, ADUnitPlacements.ADJUST_NATIVE_AD, new NativeAdBinderAlt(this, adView), null, null, null);
        }

        // Premium users only get the ad area hidden; the load requests above have already been
        // issued.
        if (PrefsStore.getInstance(this).getBoolean(getString(R.string.is_premium))) {
            adLayoutInfo.setVisibility(View.GONE);
        }

        scanDatabase = ScanDatabase.getInstance(this);
        barcodeFormatter = new ResultFormatter(this);
        AnalyticsLogger.logEvent(GenerateResultActivity.this, "show_scan_result_fragment", InterAdsManagerKt.isAdsEnabled(this));

        /**
         * The data comes from a shared text, from shared clip data (a file),
         * or from the app itself.
         */
        if (getIntent() != null && getIntent().hasExtra(Intent.EXTRA_TEXT)) {
            // The shared text is turned straight into a QR code. isOutside is stored so that other
            // screens can tell the session came from another app.
            if (getIntent().getAction().equals(Intent.ACTION_SEND) && getIntent().hasExtra(Intent.EXTRA_TEXT)) {
                /**
                 *  Result if opening from another app (outside)
                 */
                AnalyticsLogger.logEvent(this, "app_session_intent", InterAdsManagerKt.isAdsEnabled(this));
                PrefsStore.getInstance(this).putBoolean2("isOutside", true);
                Bitmap bitmap;
                Bundle bundle1 = new Bundle();
                bundle1.putString(GENERATE_URL, getIntent().getStringExtra(Intent.EXTRA_TEXT));
                bitmap = ExtFunctionsKt.generateQrBitmap(getIntent().getStringExtra(Intent.EXTRA_TEXT));
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // A null bitmap means the text could not be encoded. finish() only schedules the
                // close, so onCreate still runs to the end and the click listeners below are still
                // attached.
                if (bitmap == null) {
                    customQrMissing = true;
                    Toast.makeText(GenerateResultActivity.this, "Error generating QR. Please check if data is in right format.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    if (getIntent().getExtras() != null) {
                        AppState.shareOurApp = getIntent().getExtras().getBoolean("share_our_app", false);
                    }

                    // The encoded QR is stored in the bundle as WEBP bytes at quality 100 under
                    // the "customQr" key. This gives renderResult the same bundle shape as a
                    // custom-logo result.
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
                    bundle1.putByteArray(QR_GENERATE_LOGO, byteArrayOutputStream.toByteArray());
                    extras = bundle1;
                    renderResult(extras);
                    headerText.setVisibility(View.GONE);
                    fromClipboardCopy = false;
                }
                // The locally built bundle never carries a style model, so stylishQrModel is null
                // after this.
                stylishQrModel = bundle1.getString(QR_STYLING_MODEL);
                final QrStyleModel qrStyleModel;
                if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                    qrStyleModel = new JsonParser().fromJson(stylishQrModel, QrStyleModel.class);
                }
            } else {
                // EXTRA_TEXT without ACTION_SEND is treated like an in-app launch and read from
                // the generate_info bundle.
                final Bundle bundle = getIntent().getBundleExtra("generate_info");
                if (bundle != null) {
                    codeType = bundle.getString(FILTER_TYPE);
                    stylishQrModel = bundle.getString(QR_STYLING_MODEL);
                    final QrStyleModel qrStyleModel;
                    if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                        qrStyleModel = new JsonParser().fromJson(stylishQrModel, QrStyleModel.class);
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

                        // getBoolean defaults to false, so a missing "is_edit" key leads to
                        // showResultData. In the edit path MODEL_DATA must hold a
                        // GenerateDataEntity in JSON form.
                        if (isEdit) {
                            String s = extras.getString(MODEL_DATA);
                            generateData = new JsonParser().fromJson(s, GenerateDataEntity.class);
                            bookmarkState = generateData.getBookMark();

                            // Only a bookmark value equal to IS_BOOKMARK shows the filled star;
                            // any other value shows the empty star.
                            if (bookmarkState == IS_BOOKMARK) {
                                Glide.with(this).load(R.drawable.star_ic).into(bookmarkIconView);
                            } else {
                                Glide.with(this).load(R.drawable.star_ic_empty).into(bookmarkIconView);
                            }
                            dataSource = generateData.getNote();
                            // A note that is null, empty or only whitespace hides both the note
                            // title and the note text.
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
            // Only the first clip item is read. Its URI is copied to a temporary file and read
            // line by line, with a newline appended after every line. So a file holding "abc" with
            // no line break becomes "abc\n", and "\r\n" line ends come out as "\n". The QR code
            // therefore always encodes a trailing newline, and an empty file yields an empty
            // string.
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
                bufferedReader.close();
                fileReader.close();
                AnalyticsLogger.logEvent(this, "app_session_intent", InterAdsManagerKt.isAdsEnabled(this));
                PrefsStore.getInstance(this).putBoolean2("isOutside", true);
                Bitmap bitmap;
                Bundle bundle1 = new Bundle();
                bundle1.putString(GENERATE_URL, stringBuilder.toString());
                bitmap = ExtFunctionsKt.generateQrBitmap(stringBuilder.toString());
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
                    qrStyleModel = new JsonParser().fromJson(stylishQrModel, QrStyleModel.class);
                }
            } catch (Exception ex) {

                // Any failure while copying, reading or encoding the shared file closes the screen
                // without a message.
                finish();
            }
        } else {
            // This is an in-app launch. A missing generate_info bundle leaves the screen with only
            // its layout and listeners.
            final Bundle bundle = getIntent().getBundleExtra("generate_info");
            if (bundle != null) {
                codeType = bundle.getString(FILTER_TYPE);
                stylishQrModel = bundle.getString(QR_STYLING_MODEL);
                final QrStyleModel qrStyleModel;
                if (stylishQrModel != null && !stylishQrModel.isEmpty()) {
                    qrStyleModel = new JsonParser().fromJson(stylishQrModel, QrStyleModel.class);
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
                        generateData = new JsonParser().fromJson(s, GenerateDataEntity.class);
                        bookmarkState = generateData.getBookMark();
                        if (bookmarkState == IS_BOOKMARK) {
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

        // Listeners are attached after every launch path, including the ones that called finish().
        headerText.setOnClickListener(new GenerateResultClickListener(this,1));
        copyLayout.setOnClickListener(new ResultCopyListener(this,1));
        footerLayout.setOnClickListener(new FavoriteClickListener(this,1));
        saveInGalleryBtn.setOnClickListener(new ResultActionListener(this,1));
        backBtn.setOnClickListener(new ResultBackListener(this,1));
        noteLayout.setOnClickListener(new ResultSaveDialogListener(this,1));
        footerImageView.setOnClickListener(new OptionsClickListener2(this,1));
        printBtn.setOnClickListener(new PrintClickListener(this));

        // This is only a path; nothing here creates the folder.
        final String path = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS)
                .toString();
        downloadDir = new File(path + "/QR Scanner");
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // Exit analytics fire only when the screen is destroyed without going through
        // onBackPressed. Ad-free is checked before the delayed-interstitial flag, so at most one
        // of the three events is logged.
        if (!AppState.isExiting) {
            if (InterAdsManagerKt.isAdFree) {
                AnalyticsLogger.logEvent(this, "exit_on_destroy_result_splash_ad", InterAdsManagerKt.isAdsEnabled(this));
            } else {
                if (InterAdsManagerKt.isInterDelayed) {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_result_scan_ad", InterAdsManagerKt.isAdsEnabled(this));
                } else {
                    AnalyticsLogger.logEvent(this, "exit_on_destroy_result", InterAdsManagerKt.isAdsEnabled(this));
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

    @Override public final void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // An empty result array, as from a cancelled request, does nothing. Only the first
                // permission's result decides whether saving runs.
                if(grantResults.length > 0){
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        saveToExternalStorage();
                    } else {
                        Toast.makeText(GenerateResultActivity.this, "Storage permission denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Stores the current time in milliseconds as a string together with instance.bookmarkState for
     * the row pendingScannedId. Callers must update bookmarkState before calling.
     */
    public static void updateBookmarkInDb(GenerateResultActivity instance) {
        instance.scanDatabase.scanDao().updateGenerateBookmark(Long.toString(System.currentTimeMillis()),
                instance.bookmarkState, instance.pendingScannedId);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}

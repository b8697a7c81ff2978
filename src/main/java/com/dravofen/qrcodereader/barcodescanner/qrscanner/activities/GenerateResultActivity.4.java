package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;

import com.applovin.impl.vw;
import com.appsflyer.internal.f_2;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.bumptech.glide.Glide;
import com.dev.bytes.adsmanager.InterAdsManagerKt;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import java.text.SimpleDateFormat;
import java.util.Objects;

import app.scanresult.ResultFormatter;

import app.dialogs.AnalyticsLogger;
import app.dialogs.BarcodeBitmapEncoder;
import app.dialogs.ExtFunctionsKt;
import app.dialogs.PrefsStore;
import app.dialogs.ResultActions2;

import imageload.ImageLoadListener;
import imageloadengine.ImageLoadTarget;
import imageloadsource.LoadSource;
import imageloadtarget.DataSourceType;

import app.listeners.ActionClickListener;
import app.listeners.HiltResultActivityBase;
import app.dialogs.LinkClickListener;
import app.listeners.MultiClickListener;
import app.listeners.ResultShareClickListener;
import app.listeners.ViewClickHandler;

/**
 * Result screen for a generated code. setupResultView reads codeType, extras, the view fields,
 * barcodeFormatter and dateFormat, and in the saved-image cases also generateData, so all of these
 * must be assigned before it is called.
 */
public class GenerateResultActivity extends HiltResultActivityBase {
    /**
     * Chooses the branch in setupResultView by exact, case-sensitive string match. The labels mix
     * styles ("Code 39", "EAN 13", "URL", "TEXT"), so a label spelled any other way, such as "Url"
     * or "code 39", falls through to the default branch.
     */
    public String codeType;
    /**
     * Holds the image of the code on screen. The barcode cases fill it synchronously from
     * BarcodeBitmapEncoder. Every saved-image case fills it only inside the load callback, so
     * right after setupResultView returns it may still hold an earlier value or null.
     */
    public Bitmap qrBitmap;
    public TextView headerText;
    public ImageView iconView;
    public TextView titleText;
    public TextView resultText;
    /**
     * Link click listeners read this field when they are tapped rather than capturing a local
     * copy. A tap therefore acts on whatever was assigned here most recently.
     */
    public ParsedResult parsedResult;
    public ImageView qrImageView;
    public TextView dateView;
    public GenerateDataEntity generateData;
    public SimpleDateFormat dateFormat;
    public Bundle extras;
    public int qrSize;
    public String generateTitle;
    public ResultFormatter barcodeFormatter;
    public TextView headerText2;
    /**
     * Declared with no initializer, so it is null until something assigns it. setupResultView only
     * ever sets it to true, on a failed image load, and never sets it back to false.
     */
    public Boolean customQrMissing;

    /**
     * Fills the title, header, icon, result text and code image for codeType, then the date line
     * and the icon tint. Cases come in two kinds. Barcode cases (Codabar, Code 39/93/128, Data
     * Matrix, PDF 417, ITF, AZTEC, ISBN, PRODUCT, EAN 8/13, UPC E/A) encode the text into a bitmap
     * here and never read generateData. All other cases show the image saved at
     * generateData.getGenerateImgPath() and do not re-encode it. codeType must be non-null,
     * because a switch on a null String throws NullPointerException. extras must be non-null for
     * every case except CLIPBOARD. The method touches views, so it must run on the main thread.
     */
    public final void setupResultView() {
        // TEL and Contact share one branch, as do URL and URI. Any label not listed takes the
        // default branch, which treats the link extra as text or a URL.
        switch (codeType) {
            case "Codabar":
                // Barcode cases take their payload from "generate_url_name", while most QR cases
                // take it from "generate_url_link". A caller must fill the key that its branch
                // reads.
                String generateTypeCodabar = extras.getString("generate_url_name");
                // The Result carries only the text and format, with no raw bytes or points. That
                // is enough for ResultParser to classify the text, and its display text is what
                // the result view shows.
                Result rawResultcodabar = new Result(generateTypeCodabar, null, null, BarcodeFormat.CODABAR);
                parsedResult = ResultParser.parseResult(rawResultcodabar);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                // titleText and headerText2 always receive the same label in every branch.
                titleText.setText(getString(R.string.string_codabar));
                headerText2.setText(getString(R.string.string_codabar));
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
                // A 500x200 strip gives the 5:2 width-to-height shape used for one-dimensional
                // symbologies. The bitmap is built synchronously, so qrBitmap is set before this
                // case ends.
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
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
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
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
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
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
                // Data Matrix symbols are square, so this case uses 500x500 instead of the 500x200
                // strip.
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
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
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
                // PDF 417 gets its own icon. The other barcode cases share ic_bar_code_01_01.
                Glide.with(this).n(R.drawable.pdf_outline).D(iconView);
                // PDF 417 stacks several rows, so 500x300 makes it taller than the one-row strips
                // but not square.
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
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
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
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
                // Aztec symbols are square like Data Matrix, hence 500x500.
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeaztec, BarcodeFormat.AZTEC, 500, 500));
                qrImageView.setImageBitmap(qrBitmap);
                break;


            case "TEL":
            case "Contact":
                // TEL and Contact both show the contact icon and title. A TEL code is therefore
                // labelled as a contact.
                Glide.with(this).n(R.drawable.gnic_contacts).D(iconView);

                titleText.setText(getString(R.string.contact));
                headerText2.setText(getString(R.string.contact));
                extras.getString("generate_url_name");
                // The QR text for this branch comes from "generate_url_link". It is rendered
                // through formatContact rather than getDisplayResult.
                String generatePhonecontact = extras.getString("generate_url_link");
                Result rawResultcontact = new Result(generatePhonecontact, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultcontact);
                CharSequence displayResultTel = barcodeFormatter.formatContact(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultTel);
                Log.d("TelTAG", "getBundle: " + displayResultTel);
                // The QR image is not re-encoded here. The saved image at
                // generateData.getGenerateImgPath() is loaded into qrImageView, so generateData
                // must already be set for this and every other saved-image case.
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                // qrBitmap is assigned from ExtFunctionsKt.decodeBitmap on the
                                // same path, not from the resource handed to this callback. This
                                // is the only place this case sets it.
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                // After a failed load, qrImageView does not show the saved code.
                                // customQrMissing is raised so other code can react.
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "SMS":
                Glide.with(this).n(R.drawable.gnic_sms).D(iconView);
                titleText.setText(getString(R.string.sms));
                headerText2.setText(getString(R.string.sms));
                String generateNamesms = extras.getString("generate_url_name");
                String generatesmsmesg = extras.getString("generate_url_link");
                // The "smsto:" prefix lets ZXing's SMS parser recognise the text. The first field
                // after the prefix is the recipient, taken from "generate_url_name", and the
                // second is the message body. For example, recipient "5551234" and message "Hi"
                // give "smsto:5551234:Hi".
                String smsTextWithPrefix = "smsto:" + generateNamesms + ":" + generatesmsmesg;
                Result rawResultsms = new Result(smsTextWithPrefix, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultsms);
                // formatSms renders the parsed SMS result. If the prefix is changed, the parser
                // may return a different result type and this formatter receives that instead.
                CharSequence displayResultSms = barcodeFormatter.formatSms(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultSms);
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "CLIPBOARD":
                Glide.with(this).n(R.drawable.ic_gnic_clipboard).D(iconView);
                titleText.setText(getString(R.string.clipboard));
                headerText2.setText(getString(R.string.clipboard));
                // CLIPBOARD takes its text from generateData.getScannedCode(), not from extras, so
                // generateData and its scanned code must be non-null here.
                final String generateTypeClipboardName = generateData.getScannedCode();
                if (!generateTypeClipboardName.toLowerCase().contains("http")) {
                    resultText.setClickable(false);
                    resultText.setText(generateTypeClipboardName);

                } else if (generateTypeClipboardName.toLowerCase().contains("http")) {
                    final String generateNameClipboard1 = generateTypeClipboardName;
                    Result rawResultClipboard = new Result(generateNameClipboard1, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultClipboard);

                    // Link branches set LinkMovementMethod so spans inside the text respond to
                    // taps. A whole-view click listener is set below as well.
                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    vw.a(this, R.color.link_text_color, resultText);
                    f_2.c(parsedResult, resultText);
                    resultText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty display text opens nothing, so a blank parse result does
                            // not launch an empty link.
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });

                }

                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "EMAIL_ADDRESS":
                // Load generate Data from Bundle
                Glide.with(this).n(R.drawable.gnic_email).D(iconView);
                titleText.setText(getString(R.string.email));
                headerText2.setText(getString(R.string.email));
                final String subject = extras.getString("generate_email_link");
                final String message = extras.getString("generate_url_link");
                final String emailString = extras.getString("generate_url_name");
                // MATMSG fields appear in the order TO, SUB, BODY, and the trailing ";;" closes
                // the record. The recipient comes from "generate_url_name", the subject from
                // "generate_email_link" and the body from "generate_url_link". For example, TO
                // "x", subject "s" and body "b" give "MATMSG:TO:x;SUB:s;BODY:b;;".
                String generateTypeEmail = "MATMSG:TO:" + emailString + ";" + "SUB:" + subject + ";" + "BODY:" + message + ";;";
                Result rawResultEmail = new Result(generateTypeEmail, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultEmail);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "GEO":
                Glide.with(this).n(R.drawable.gnic_geo).D(iconView);
                titleText.setText(getString(R.string.geo_location));
                headerText2.setText(getString(R.string.geo_location));
                String generateLongitude = extras.getString("generate_url_name");
                String generateLatitude = extras.getString("generate_url_link");
                // A geo: URI reads its first number as latitude and its second as longitude. So
                // "generate_url_name" supplies the first coordinate and "generate_url_link" the
                // second. For example, 40.7 and -74.0 give "geo:40.7,-74.0".
                String generateTypegeo = "geo:" + generateLongitude + "," + generateLatitude;
                Result rawResultgeo = new Result(generateTypegeo, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultgeo);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "URL":
            case "URI":
                // Load generate Data from Bundle
                Glide.with(this).n(R.drawable.gnic_url).D(iconView);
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                // The URL is opened through ResultActions2.handler using the display text, which
                // is the prefixed URL built above.
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                // The saved QR image is loaded here. That image, not the possibly rewritten link
                // text above, is what qrBitmap ends up holding.
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "WIFI":
                titleText.setText(getString(R.string.wifi));
                headerText2.setText(getString(R.string.wifi));
                Glide.with(this).n(R.drawable.gnic_wifi).D(iconView);
                String generateNamewifi = extras.getString("generate_url_name");
                String generatePasswordwifi = extras.getString("generate_url_link");


                String generateNetwork = extras.getString("generate_wifi_net");
                // "generate_wifi_net" and "generate_wifi_hide" must both be present, because
                // equals is called on the extras themselves. The label "WPA/WPA2" collapses to
                // "WPA", the single T value that covers both.
                if (generateNetwork.equals("WPA/WPA2")) {
                    generateNetwork = "WPA";
                }
                String generateHidden = extras.getString("generate_wifi_hide");

                String wifiTextWithPrefix;
                // The network type "non" means an open network, so the T field is left out
                // entirely. The H field is added only when the hidden extra is exactly "true".
                if (!generateNetwork.equals("non")) {
                    if (generateHidden.equals("true")) {
                        // Hidden WPA network, e.g. SSID "Home" with password "pw":
                        // "WIFI:S:Home;T:WPA;P:pw;H:true;;". The extra ";" after the last field
                        // ends the record.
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
                        // Open, visible network, e.g. SSID "Home" with password "pw":
                        // "WIFI:S:Home;P:pw;;". The P field is still written.
                        wifiTextWithPrefix = "WIFI:S:" + generateNamewifi + ";" + "P:"
                                + generatePasswordwifi + ";" + ";";
                    }
                }
                Result rawResultWifi = new Result(wifiTextWithPrefix, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultWifi);
                // formatWifi renders the parsed result. It receives a Wi-Fi result only while the
                // "WIFI:" prefix and field layout above are kept.
                CharSequence displayResultWifi = barcodeFormatter.formatWifi(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultWifi);
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "CALENDAR":
                Glide.with(this).n(R.drawable.gnic_calenderevent).D(iconView);
                titleText.setText(getString(R.string.calender));
                headerText2.setText(getString(R.string.calender));
                String summary = extras.getString("generate_url_name");
                String description = extras.getString("generate_url_link");
                String startDate = extras.getString("start_date");
                String endDate = extras.getString("end_date");


                // The VEVENT lines are joined with "\n". "start_date" and "end_date" are inserted
                // as given, so they must already be in an iCalendar date or date-time form that
                // ZXing's calendar parser accepts.
                String generateTypeCalendar = "BEGIN:VEVENT\nSUMMARY:" + summary + "\nDESCRIPTION:" + description + "\nDTSTART:" + startDate + "\nDTEND:" + endDate + "\nEND:VEVENT";
                Result rawResultCalender = new Result(generateTypeCalendar, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultCalender);
                // formatCalendar receives whatever ResultParser produced. If the dates cannot be
                // parsed, the result may not be a calendar result.
                CharSequence displayResultCalender = barcodeFormatter.formatCalendar(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultCalender);
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "APPS":
                // Load generate Data from Bundle
                Glide.with(this).n(R.drawable.gnic_url).D(iconView);
                titleText.setText(getString(R.string.apps));
                headerText2.setText(getString(R.string.apps));
                String generateApps = extras.getString("generate_url_link");
                Result rawResultApp = new Result(generateApps, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultApp);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.e_2(this, 1));


                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);

                break;

            case "VIBER":
                Glide.with(this).n(R.drawable.ic_viber).D(iconView);
                titleText.setText(getString(R.string.string_viber));
                headerText2.setText(getString(R.string.string_viber));
                final String generateViber = extras.getString("generate_url_link");
                Result rawResultViber = new Result(generateViber, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultViber);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ResultShareClickListener(this, 1));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "FACEBOOK":
                Glide.with(this).n(R.drawable.ic_facebook).D(iconView);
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.b_2(this, 2));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "INSTAGRAM":
                Glide.with(this).n(R.drawable.ic_instagram).D(iconView);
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 2));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "TWITTER":
                Glide.with(this).n(R.drawable.ic_twitter).D(iconView);
                titleText.setText(getString(R.string.string_twitter));
                headerText2.setText(getString(R.string.string_twitter));
                String generateTwitter = extras.getString("generate_url_link");
                // Same prefixing rule as the FACEBOOK case.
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ViewClickHandler(this, 0));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "PAYPAL":
                Glide.with(this).n(R.drawable.ic_paypal).D(iconView);
                titleText.setText(getString(R.string.string_paypal));
                headerText2.setText(getString(R.string.string_paypal));
                String generatePayPal = extras.getString("generate_url_link");
                // Same prefixing rule as the FACEBOOK case.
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new com.applovin.impl.mediation.debugger.ui.testmode.d_2(this, 3));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "SPOTIFY":
                Glide.with(this).n(R.drawable.ic_spotify).D(iconView);
                titleText.setText(getString(R.string.string_spotify));
                headerText2.setText(getString(R.string.string_spotify));
                String generateSpotify = extras.getString("generate_url_link");
                // Same prefixing rule as the FACEBOOK case.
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new MultiClickListener(this, 1));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "WHATSAPP":
                Glide.with(this).n(R.drawable.ic_whatsapp).D(iconView);
                titleText.setText(getString(R.string.string_whatsapp));
                headerText2.setText(getString(R.string.string_whatsapp));
                String generateWhatsApp = extras.getString("generate_url_link");
                // Despite its name, this holds a link built by the same prefixing rule as the
                // FACEBOOK case.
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ActionClickListener(this, 1));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "LINKEDIN":
                Glide.with(this).n(R.drawable.ic_linkedin).D(iconView);
                titleText.setText(getString(R.string.string_linkedin));
                headerText2.setText(getString(R.string.string_linkedin));
                String generateLinkLink = extras.getString("generate_url_link");
                Result rawResultlkdin = new Result(generateLinkLink, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultlkdin);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "YOUTUBE":
                Glide.with(this).n(R.drawable.ic_youtube).D(iconView);
                titleText.setText(getString(R.string.string_youtube));
                headerText2.setText(getString(R.string.string_youtube));
                String generateYoutubeLink = extras.getString("generate_url_link");
                // Same prefixing rule as the FACEBOOK case.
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
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new LinkClickListener(this, 1));
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "TELEGRAM":
                Glide.with(this).n(R.drawable.ic_telegram).D(iconView);
                titleText.setText(getString(R.string.string_telegram));
                headerText2.setText(getString(R.string.string_telegram));
                String generateTgLink = extras.getString("generate_url_link");
                Result rawResulttg = new Result(generateTgLink, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResulttg);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "BITCOIN":
                Glide.with(this).n(R.drawable.ic_bitcoin).D(iconView);
                titleText.setText(getString(R.string.string_bitcoin));
                headerText2.setText(getString(R.string.string_bitcoin));
                String generateBitCoin = extras.getString("generate_url_link");
                Result rawResultBit = new Result(generateBitCoin, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultBit);
                // BITCOIN shows the parsed text as plain, non-clickable text, unlike the other
                // link-style cases.
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "ADDRESSBOOK":
                Glide.with(this).n(R.drawable.gnic_addressbook).D(iconView);
                titleText.setText(getString(R.string.address));
                headerText2.setText(getString(R.string.address));
                // ADDRESSBOOK reads "generate_url_name", not "generate_url_link" like most QR
                // cases. The text is rendered through formatAddressBook.
                String generateAddressBook = extras.getString("generate_url_name");
                Result rawResultAddressBook = new Result(generateAddressBook, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawResultAddressBook);
                CharSequence displayResultAddressBook = barcodeFormatter.formatAddressBook(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayResultAddressBook);
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "TIKTOK":
                Glide.with(this).n(R.drawable.ic_tiktok).D(iconView);
                titleText.setText(getString(R.string.string_tiktok));
                headerText2.setText(getString(R.string.string_tiktok));
                String generateTikTok = extras.getString("generate_url_link");
                Result rawtic = new Result(generateTikTok, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawtic);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "DISCORD":
                Glide.with(this).n(R.drawable.ic_discord).D(iconView);
                titleText.setText(getString(R.string.string_discord));
                headerText2.setText(getString(R.string.string_discord));
                String generateDic = extras.getString("generate_url_link");
                Result rawdic = new Result(generateDic, null, null, BarcodeFormat.QR_CODE);
                parsedResult = ResultParser.parseResult(rawdic);
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                Glide.with(this)
                        .o(generateData.getGenerateImgPath())
                        .x(new ImageLoadListener<Drawable>() {
                            @Override
                            public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                            }

                            @Override
                            public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                customQrMissing = true;
                            }
                        })
                        .D(qrImageView);
                break;

            case "ISBN":
                Glide.with(this).n(R.drawable.gnic_isbn).D(iconView);
                titleText.setText(getString(R.string.isbn));
                headerText2.setText(getString(R.string.isbn));
                // ISBN builds everything from the three book extras and does not read
                // generateData.
                String generateBookName = extras.getString("book_name");
                String generateBookPrice = extras.getString("book_price");
                String generateBookCode = extras.getString("book_code");
                // The analytics event fires every time this view is set up, not once per code.
                AnalyticsLogger.logEvent(this, "scan_rslt_book_details", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                final String fbbookData = "Book Name: " + generateBookName + ",\n"
                        + "Book Price: " + generateBookPrice + ",\n"
                        + "Book Code: " + generateBookCode;
                // parsedResult is not reassigned in this case, so it keeps its earlier value. The
                // text shown is the parse result's toString rather than its display text.
                Result rawResultBook = new Result(fbbookData, null, null, BarcodeFormat.EAN_13);
                resultText.setClickable(false);
                resultText.setText(ResultParser.parseResult(rawResultBook).toString());

                // Only the book code is encoded as EAN-13. The name and price appear only in
                // resultText.
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateBookCode, BarcodeFormat.EAN_13, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "PRODUCT":
                Glide.with(this).n(R.drawable.gnic_product).D(iconView);
                titleText.setText(getString(R.string.product));
                headerText2.setText(getString(R.string.product));
                String generateProductName = extras.getString("product_name");
                String generateProductCode = extras.getString("product_code");
                String generateProductPrice = extras.getString("product_price");

                String productData;

                // Logged each time the view is set up, like the ISBN event.
                AnalyticsLogger.logEvent(this, "scan_rslt_product_details", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));

                // "product_name" and "product_price" must be non-null because isEmpty is called on
                // them, but empty strings are allowed. An empty value drops its label line, and
                // the code line is always present. For example, name "" with price "2.50" and code
                // "123" gives "Product Price: 2.50,\nProduct Code: 123".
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
                // Only the product code goes into the EAN-13 image. The labelled text is for
                // display only.
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateProductCode, BarcodeFormat.EAN_13, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "EAN 8":
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
                titleText.setText(getString(R.string.string_ean_8));
                headerText2.setText(getString(R.string.string_ean_8));
                // EAN 8 and EAN 13 take their digits from "generate_url_name" and encode them
                // here, with no saved image or generateData involved.
                String generateTypeean_8 = extras.getString("generate_url_name");
                Result rawResultean_8 = new Result(generateTypeean_8, null, null, BarcodeFormat.EAN_8);
                parsedResult = ResultParser.parseResult(rawResultean_8);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeean_8, BarcodeFormat.EAN_8, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "EAN 13":
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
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

            case "UPC E":
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
                titleText.setText(getString(R.string.string_upc_e));
                headerText2.setText(getString(R.string.string_upc_e));
                String generateTypeUpc_e = extras.getString("generate_url_name");

                // UPC E and UPC A log the same event name, so analytics cannot tell them apart.
                AnalyticsLogger.logEvent(this, "scan_rslt_upc_details", InterAdsManagerKt.isVersionUnchangedAndEnabled(this));
                Result rawResultUpc_e = new Result(generateTypeUpc_e, null, null, BarcodeFormat.UPC_E);
                parsedResult = ResultParser.parseResult(rawResultUpc_e);
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                qrBitmap = Bitmap.createBitmap(BarcodeBitmapEncoder.encodeBitmap(generateTypeUpc_e, BarcodeFormat.UPC_E, 500, 200));
                qrImageView.setImageBitmap(qrBitmap);
                break;

            case "UPC A":
                Glide.with(this).n(R.drawable.ic_bar_code_01_01).D(iconView);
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

            case "TEXT":
                // URLUtil.isValidUrl returns false for null or empty input, so a missing link
                // takes the plain-text layout. A string that starts with a scheme Android
                // recognises takes the URL layout.
                if (!URLUtil.isValidUrl(extras.getString("generate_url_link"))) {
                    // Load generate Data from Bundle
                    Glide.with(this).n(R.drawable.gnic_text).D(iconView);
                    titleText.setText(getString(R.string.text));
                    headerText2.setText(getString(R.string.text));
                    extras.getString("generate_url_name");
                    final String textText = extras.getString("generate_url_link");
                    Result rawResultText = new Result(textText, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultText);
                    resultText.setClickable(false);
                    // The TEXT plain branch shows the raw string, while the default branch shows
                    // the parsed display text. For structured input the two can differ.
                    // parsedResult is still updated here for the click handlers.
                    resultText.setText(textText);
                    Glide.with(this)
                            .o(generateData.getGenerateImgPath())
                            .x(new ImageLoadListener<Drawable>() {
                                @Override
                                public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                                }

                                @Override
                                public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                    customQrMissing = true;
                                }
                            })
                            .D(qrImageView);
                } else {
                    // Load generate Data from Bundle
                    Glide.with(this).n(R.drawable.gnic_url).D(iconView);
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
                    vw.a(this, R.color.link_text_color, resultText);
                    f_2.c(parsedResult, resultText);
                    resultText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    Glide.with(this)
                            .o(generateData.getGenerateImgPath())
                            .x(new ImageLoadListener<Drawable>() {
                                @Override
                                public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                                }

                                @Override
                                public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                    customQrMissing = true;
                                }
                            })
                            .D(qrImageView);
                }
                break;

            default:
                // The default branch mirrors TEXT for any unmatched codeType. The one difference
                // is that its plain branch shows getDisplayResult instead of the raw string.
                if (!URLUtil.isValidUrl(extras.getString("generate_url_link"))) {
                    // Load generate Data from Bundle
                    Glide.with(this).n(R.drawable.gnic_text).D(iconView);
                    titleText.setText(getString(R.string.text));
                    headerText2.setText(getString(R.string.text));

                    extras.getString("generate_url_name");
                    final String textText = extras.getString("generate_url_link");
                    Result rawResultText = new Result(textText, null, null, BarcodeFormat.QR_CODE);
                    parsedResult = ResultParser.parseResult(rawResultText);
                    resultText.setClickable(false);
                    resultText.setText(parsedResult.getDisplayResult());
                    Glide.with(this)
                            .o(generateData.getGenerateImgPath())
                            .x(new ImageLoadListener<Drawable>() {
                                @Override
                                public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                                }

                                @Override
                                public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                    customQrMissing = true;
                                }
                            })
                            .D(qrImageView);
                } else {
                    // Load generate Data from Bundle
                    Glide.with(this).n(R.drawable.gnic_url).D(iconView);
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
                    vw.a(this, R.color.link_text_color, resultText);
                    f_2.c(parsedResult, resultText);
                    resultText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                ResultActions2.handler.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    Glide.with(this)
                            .o(generateData.getGenerateImgPath())
                            .x(new ImageLoadListener<Drawable>() {
                                @Override
                                public void onLoaded(Object resource, Object model, DataSourceType target, LoadSource dataSource) {
                                    qrBitmap = ExtFunctionsKt.decodeBitmap(generateData.getGenerateImgPath());
                                }

                                @Override
                                public void onLoadFailed(@Nullable ImageLoadTarget error, Object model, DataSourceType target) {
                                    customQrMissing = true;
                                }
                            })
                            .D(qrImageView);
                }
                break;
        }
        // The date line is filled only when generateData is set. getTime must hold epoch
        // milliseconds as a decimal string, because Long.parseLong throws NumberFormatException on
        // anything else. SimpleDateFormat.format accepts the boxed Long as a Number of
        // milliseconds.
        if (generateData != null) {
            Long timestamp = Long.parseLong(generateData.getTime());
            dateView.setText(dateFormat.format(timestamp));
        }
        // The tint is applied after the switch so it covers whichever icon each case chose. An
        // ImageView keeps its color filter across drawable changes, so an icon that arrives later
        // from a deferred load is tinted too. SRC_IN keeps the icon's alpha shape and replaces its
        // colors with selectedColor, which is an ARGB int.
        int selectedColor = PrefsStore.getInstance(this).getInt("selected_color_scheme");

        // Set the ImageView's tint to the selected color
        iconView.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
    }
}

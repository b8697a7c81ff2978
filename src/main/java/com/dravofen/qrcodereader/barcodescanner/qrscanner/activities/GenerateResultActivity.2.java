package com.dravofen.qrcodereader.barcodescanner.qrscanner.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;
import app.listeners.ActionClickListener4;
import app.listeners.FavoriteClickListener;
import app.listeners.GenerateResultClickListener;
import app.listeners.HiltResultActivityBase;
import listeners.LinkActionClickListener;
import app.listeners.OptionsClickListener2;
import app.listeners.ResultActionListener;
import app.listeners.ResultCopyListener;
import app.listeners.ResultSaveDialogListener;
import app.listeners.ResultShareClickListener;
import com.applovin.impl.vw;
import com.appsflyer.internal.f_2;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.AppDelegateX;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.data.entities.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import app.database.query.ScanHistoryDao;
import app.scanresult.ResultFormatter;
import helpers.HeaderTextHelper;
import app.dialogs.BarcodeBitmapEncoder;
import app.dialogs.BitmapUtils;
import app.dialogs.ImageSaver;
import app.dialogs.LinkOpener;
import app.dialogs.PrefsStore;

/**
 * Shows a generated code and records it in history. showResultData reads the bundle, fills the
 * views, chooses the bitmap, and inserts or updates a GenerateDataEntity.
 */
public class GenerateResultActivity extends HiltResultActivityBase {
    public ScanDatabase scanDatabase;
    public ImageView qrImageView,bookmarkIconView,iconView;
    public Bitmap qrBitmap;
    public String qrContent,generatedImagePath,generateTitle;
    /**
     * When isGeneratedQr is true, the image already exists as a file at the path in qrContent;
     * when false, it arrives as "customQr" bytes. It is a Boolean object, so it must be set before
     * showResultData reaches a QR-style case.
     */
    public Boolean isGeneratedQr;
    /**
     * pendingScannedId 0 means the result is new and gets inserted; any other value is the id of
     * an existing row to update.
     */
    public int bookMarkState, pendingScannedId;
    public GenerateDataEntity generateData;
    /**
     * showResultData only ever sets customQrMissing to true and never clears it.
     */
    public Boolean customQrMissing,fromClipboardCopy;
    public ResultFormatter barcodeFormatter;
    public TextView titleText,headerText,resultText,headerText2;
    public Context context;
    public ParsedResult parsedResult;
    public String dataSource,stylishQrModel;





    /**
     * Fills the result screen for one code and prepares its history row. title selects the branch
     * and must match a case label exactly, case included; a null title throws NullPointerException
     * from the String switch. Any unlisted title goes to default, which treats the content as a
     * URL or as plain text. Each branch sets the icon, title and header, builds the payload, sets
     * parsedResult and the result text, chooses qrBitmap, and assigns generateData with the same
     * millis in both timestamp fields. After the switch, the icon is tinted, then the screen
     * either jumps to the main screen or stores generateData, and it always ends with
     * processBundleExtras.
     */
    public final void showResultData(String title, Bundle bundle) {
        Log.d("showResultDataTAG", "showResultData: " + title);
        int selectedIconColorValue;
        long timestamp;
        String encryptedInfo = "";
        switch (title) {
            case "TEL":
            case "Contact":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_contacts).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.contact));
                headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.contact));
                bundle.getString("generate_url_name");
                String phoneNumber = bundle.getString("generate_url_link");
                // Display parses the bare number, while the stored payload below adds a "tel:"
                // prefix, so the shown and stored text differ.
                parsedResult = ResultParser.parseResult(new Result(phoneNumber, null, null, BarcodeFormat.QR_CODE));
                CharSequence displayText = barcodeFormatter.formatTel(parsedResult);
                resultText.setClickable(false);
                resultText.setText(displayText);
                Log.d("TelTAG", "getBundle: " + displayText);
                // If isGeneratedQr is true, the image is decoded from the file path in qrContent;
                // otherwise it comes from the "customQr" bytes in the bundle. With no bytes, only
                // customQrMissing is set, and qrBitmap keeps its value from before this call; the
                // save step below may write that value out. The same choice repeats in every
                // QR-style case.
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                }else{
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        // The bytes must form an image BitmapFactory can decode. It returns null
                        // otherwise, and Bitmap.createBitmap on null throws.
                        Bitmap customQrBitmap = BitmapFactory.decodeByteArray(customQrBytes, 0, customQrBytes.length);
                        customQrBitmap = Bitmap.createBitmap(customQrBitmap);
                        qrBitmap = customQrBitmap;
                        qrImageView.setImageBitmap(customQrBitmap);
                    } else {
                        customQrMissing = true;
                    }
                }
                timestamp = System.currentTimeMillis();
                // For example, "5550100" is stored as "tel:5550100". A missing "generate_url_link"
                // value becomes "tel:null" through string concatenation.
                encryptedInfo = "tel:" + phoneNumber;
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "SMS":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_sms).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.sms));
                String smsName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.sms, headerText2, bundle, "generate_url_name");
                String smsNumber = bundle.getString("generate_url_link");
                // ZXing reads an "smsto:" payload as number, colon, then message body. So the
                // "generate_url_name" value fills the number slot and the "generate_url_link"
                // value becomes the body, as in "smsto:5550100:hello". A colon inside the first
                // value moves the split.
                encryptedInfo = "smsto:" + smsName + ":" + smsNumber;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence smsDisplayText = barcodeFormatter.formatSms(parsedResult);
                resultText.setClickable(false);
                resultText.setText(smsDisplayText);
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "GEO":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_geo).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.geo_location));
                String geoLatitude = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.geo_location, headerText2, bundle, "generate_url_name");
                String geoLongitude = bundle.getString("generate_url_link");
                // For example, "12.5" and "-3.25" give "geo:12.5,-3.25". ZXing's geo parser needs
                // numeric coordinates in range; otherwise parseResult falls back to a plain text
                // result and the raw string is shown.
                encryptedInfo = "geo:" + geoLatitude + "," + geoLongitude;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                String emailUsername = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.email, headerText2, bundle, "generate_url_name");
                String emailSubject = bundle.getString("generate_url_link");
                String emailBody = bundle.getString("generate_email_link");

                String emailInfo = "MATMSG:TO:" + emailUsername + ";SUB:" + emailBody + ";BODY:" + emailSubject + ";;";
                parsedResult = ResultParser.parseResult(new Result(emailInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                // This case stores emailInfo; encryptedInfo stays empty here.
                this.generateData = new GenerateDataEntity(0, emailInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "CALENDAR":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_calenderevent).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.calender));
                String eventName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.calender, headerText2, bundle, "generate_url_name");
                String eventNote = bundle.getString("generate_url_link");

                String eventStartDate = bundle.getString("start_date");
                String eventEndDate = bundle.getString("end_date");

                // Lines are joined with "\n" and the values are inserted as given. The start and
                // end strings must already be in a form ZXing's VEVENT parser accepts. If they are
                // not, parseResult returns a plain text result instead of a calendar one, and
                // formatCalendar receives that.
                encryptedInfo = "BEGIN:VEVENT"
                        + "\nSUMMARY:" + eventName
                        + "\nDESCRIPTION:" + eventNote
                        + "\nDTSTART:" + eventStartDate
                        + "\nDTEND:" + eventEndDate
                        + "\nEND:VEVENT";
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence eventDisplayText = barcodeFormatter.formatCalendar(parsedResult);
                resultText.setClickable(false);
                resultText.setText(eventDisplayText);
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "WIFI":
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.wifi));
                headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.wifi));
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_wifi).into(iconView);
                String wifiNetworkName2 = bundle.getString("generate_url_name");
                String wifiPassword2 = bundle.getString("generate_url_link");
                String selectedWifiNet2 = bundle.getString("generate_wifi_net");
                String hiddenSsid2 = bundle.getString("generate_wifi_hide");
                // The label "WPA/WPA2" is reduced to the "WPA" token the WIFI payload uses; other
                // labels pass through unchanged. This value and the hidden flag must both be
                // non-null, or equals throws.
                if (selectedWifiNet2.equals("WPA/WPA2")) {
                    selectedWifiNet2 = "WPA";
                }
                // "non" leaves out the T: field entirely. H:true appears only when the hidden
                // value is exactly "true". With name "Home" and password "pw": WPA and visible
                // gives "WIFI:S:Home;T:WPA;P:pw;;", "non" and hidden gives
                // "WIFI:S:Home;P:pw;H:true;;", and "non" and visible gives "WIFI:S:Home;P:pw;;".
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
                // formatWifi shows ZXing's reading of the built string, not the raw fields. The
                // name and password are not escaped, so a ';' in either splits the field early.
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence wifiDisplayText = barcodeFormatter.formatWifi(parsedResult);
                resultText.setClickable(false);
                resultText.setText(wifiDisplayText);
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "ADDRESSBOOK":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_addressbook).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.address));
                String addressNumber = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.address, headerText2, bundle, "generate_url_name");
                // The header string is the whole payload, so its own text decides which ZXing
                // parser matches, and formatAddressBook receives whatever result type that
                // produces.
                encryptedInfo = addressNumber;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                CharSequence addressDisplayText = barcodeFormatter.formatAddressBook(parsedResult);
                resultText.setClickable(false);
                resultText.setText(addressDisplayText);
                if (isGeneratedQr) {
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
                    qrImageView.setImageBitmap(qrBitmap);
                } else {
                    byte[] customQrBytes = bundle.getByteArray("customQr");
                    if (customQrBytes != null) {
                        // Only this case decodes with options. Density scaling is off and the
                        // output is 32-bit ARGB, so the bitmap keeps the encoded image's pixel
                        // size and full color depth.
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
            case "CLIPBOARD":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_gnic_clipboard).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.clipboard));
                String clipboardContent = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.clipboard, headerText2, bundle, "generate_url_link");
                encryptedInfo = clipboardContent;
                boolean isValid = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");
                if (isValid) {
                    parsedResult = ResultParser.parseResult(new Result(clipboardContent, null, null, BarcodeFormat.QR_CODE));
                    resultText.setClickable(true);
                    resultText.setMovementMethod(LinkMovementMethod.getInstance());
                    vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                    f_2.c(parsedResult, resultText);
                    // The listener reads the parsedResult field when clicked, not when created, so
                    // a later call to this method changes which link it opens. An empty display
                    // result opens nothing. The other inline listeners below behave the same way.
                    resultText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                LinkOpener.Companion.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                } else {
                    resultText.setClickable(false);
                    resultText.setText(clipboardContent);
                }
                if (isGeneratedQr) {
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                // The stored payload is the clipboard text itself, with no scheme added.
                this.generateData = new GenerateDataEntity(0, clipboardContent, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            case "PRODUCT":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_product).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.product));
                String productName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.product, headerText2, bundle, "product_name");
                String productId = bundle.getString("product_code");
                String productPrice = bundle.getString("product_price");
                // isEmpty is called on productPrice and productName, so both must be non-null. The
                // four branches leave out empty fields. With name "Pen", price "2" and code
                // "1234567890128" the text is "Product Name: Pen,\nProduct Price: 2,\nProduct
                // Code: 1234567890128".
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
                // The labelled text is not all digits, so ZXing's product parser does not match it
                // despite the EAN_13 format. The display result is therefore the labelled text
                // itself.
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.EAN_13));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                // Only productId goes into the bars, as EAN-13 at 500 by 200 pixels, so it must be
                // a digit string EAN-13 accepts, for example "1234567890128". The name and price
                // exist only in the displayed and stored text. The image is built here in every
                // case; "customQr" and isGeneratedQr are never read.
                Bitmap productBitmap = BarcodeBitmapEncoder.encodeBitmap(productId, BarcodeFormat.EAN_13, 500, 200);
                qrBitmap = Bitmap.createBitmap(productBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            case "ISBN":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_isbn).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.isbn));
                String bookName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.isbn, headerText2, bundle, "book_name");
                String bookPrice = bundle.getString("book_price");
                String bookCode = bundle.getString("book_code");
                // Same layout as the product case with Book labels; bookPrice and bookName must be
                // non-null, and the bars carry only bookCode as EAN-13.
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
                // Unlike the other cases, this one never assigns parsedResult, so the field keeps
                // its value from before the call. The shown text comes from
                // ParsedResult.toString(), which ZXing defines as the display result.
                Result bookResult = new Result(encryptedInfo, null, null, BarcodeFormat.EAN_13);
                resultText.setClickable(false);
                resultText.setText(ResultParser.parseResult(bookResult).toString());
                Bitmap bookBitmap = BarcodeBitmapEncoder.encodeBitmap(bookCode, BarcodeFormat.EAN_13, 500, 200);
                qrBitmap = Bitmap.createBitmap(bookBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            case "FACEBOOK":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_facebook).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_facebook));

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_facebook, headerText2, bundle, "generate_url_link");

                boolean containsHttp1 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp1) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new GenerateResultClickListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_twitter, headerText2, bundle, "generate_url_link");

                boolean containsHttp = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ResultActionListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "TELEGRAM":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_telegram).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_telegram));

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_telegram, headerText2, bundle, "generate_url_link");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            LinkOpener.Companion.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "VIBER":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_viber).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_viber));

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_viber, headerText2, bundle, "generate_url_link");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new LinkActionClickListener(this, 1));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "LINKEDIN":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_linkedin).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_linkedin));

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_linkedin, headerText2, bundle, "generate_url_link");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            LinkOpener.Companion.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_whatsapp, headerText2, bundle, "generate_url_link");

                boolean containsHttp5 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp5) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new OptionsClickListener2(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_spotify, headerText2, bundle, "generate_url_link");

                boolean containsHttp2 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp2) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ResultSaveDialogListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "INSTAGRAM":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_instagram).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_instagram));

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_instagram, headerText2, bundle, "generate_url_link");

                boolean containsHttp3 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp3) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new FavoriteClickListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "YOUTUBE":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_youtube).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_youtube));

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_youtube, headerText2, bundle, "generate_url_link");

                boolean containsHttp4 = encryptedInfo != null && encryptedInfo.toLowerCase().contains("http");

                if (encryptedInfo == null) {
                    encryptedInfo = "";
                } else if (!containsHttp4) {
                    encryptedInfo = "https://" + encryptedInfo;
                }

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ActionClickListener4(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            LinkOpener.Companion.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                this.generateData = new GenerateDataEntity(0, urlLink.toLowerCase(Locale.ROOT), title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
                break;
            case "PAYPAL":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_paypal).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_paypal));

                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_paypal, headerText2, bundle, "generate_url_link");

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
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ResultCopyListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "EAN 8":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_ean_8));
                String ean8CodeName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_ean_8, headerText2, bundle, "generate_url_name");

                encryptedInfo = ean8CodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.EAN_8));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                // The same text is shown, encoded into the bars and stored, so it must meet the
                // symbology's character rules. Here that means an EAN-8 digit string, and the
                // following cases apply their own format's rules. None of the barcode cases reads
                // "customQr" or touches customQrMissing.
                Bitmap ean8CodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.EAN_8, 500, 200);
                qrBitmap = Bitmap.createBitmap(ean8CodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "ITF":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_itf));
                String itfCodeName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_itf, headerText2, bundle, "generate_url_name");

                encryptedInfo = itfCodeName;
                // ITF encodes digits in pairs, so the text must be a digit string of even length.
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.ITF));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap itfCodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.ITF, 500, 200);
                qrBitmap = Bitmap.createBitmap(itfCodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                this.generateData = new GenerateDataEntity(0, encryptedInfo, title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                break;
            case "AZTEC":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_azetec));
                String aztecCodeName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_azetec, headerText2, bundle, "generate_url_name");

                encryptedInfo = aztecCodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.AZTEC));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                // Aztec is square, so it is drawn at 500 by 500, as is Data Matrix. The linear
                // formats use 500 by 200, and PDF 417 uses 500 by 300.
                Bitmap aztecCodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.AZTEC, 500, 500);
                qrBitmap = Bitmap.createBitmap(aztecCodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                // The stored copy is lowercased with Locale.ROOT, but the image is encoded from
                // the text in its original case. For "AbC", the image holds "AbC" and the row
                // holds "abc". The AZTEC, PDF 417, Code 128 and Data Matrix cases do this; the
                // other barcode cases store the text as entered.
                GenerateDataEntity azteCurrentInfo = new GenerateDataEntity(0, encryptedInfo.toLowerCase(Locale.ROOT), title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = azteCurrentInfo;
                break;
            case "DISCORD":
                com.bumptech.glide.Glide.with(this)
                        .load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_discord)
                        .into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_discord));
                String discordCodeName = HeaderTextHelper.setHeaderAndGetString(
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
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                            LinkOpener.Companion.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                        }
                    }
                });
                if (isGeneratedQr) {
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "Codabar":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_codabar));
                String codeBarName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_codabar, headerText2, bundle, "generate_url_name");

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
            case "PDF 417":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.pdf_outline).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_pdf_417));
                String pdfCodeName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_pdf_417, headerText2, bundle, "generate_url_name");

                encryptedInfo = pdfCodeName;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.PDF_417));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap pdfCodeBitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.PDF_417, 500, 300);
                qrBitmap = Bitmap.createBitmap(pdfCodeBitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity pdfCurrentInfo = new GenerateDataEntity(0, encryptedInfo.toLowerCase(Locale.ROOT), title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = pdfCurrentInfo;
                break;
            case "Code 128":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_128));
                String code128Name = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_128, headerText2, bundle, "generate_url_name");

                encryptedInfo = code128Name;
                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.CODE_128));
                resultText.setClickable(false);
                resultText.setText(parsedResult.getDisplayResult());
                Bitmap code128Bitmap = BarcodeBitmapEncoder.encodeBitmap(encryptedInfo, BarcodeFormat.CODE_128, 500, 200);
                qrBitmap = Bitmap.createBitmap(code128Bitmap);
                qrImageView.setImageBitmap(qrBitmap);
                timestamp = System.currentTimeMillis();
                GenerateDataEntity code128CurrentInfo = new GenerateDataEntity(0, encryptedInfo.toLowerCase(Locale.ROOT), title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = code128CurrentInfo;
                break;
            case "Code 93":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_93));
                String code93Name = HeaderTextHelper.setHeaderAndGetString(  this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_93,  headerText2,  bundle,  "generate_url_name"  );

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
            case "Code 39":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_code_39));
                String code39Name = HeaderTextHelper.setHeaderAndGetString(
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
            case "EAN 13":
                com.bumptech.glide.Glide.with(this)
                        .load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01)
                        .into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_ean_13));
                String ean13CodeName = HeaderTextHelper.setHeaderAndGetString(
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
            case "UPC A":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_a));
                String upcACodeName = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_a, headerText2, bundle, "generate_url_name");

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
            case "UPC E":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_e));
                String upcECodeName = HeaderTextHelper.setHeaderAndGetString( this,com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_upc_e, headerText2, bundle,  "generate_url_name" );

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
            case "Data Matrix":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.ic_bar_code_01_01).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.string_data_matrix));
                String dataMatrixCodeName = HeaderTextHelper.setHeaderAndGetString(this,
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
                GenerateDataEntity dataMatrixCurrentInfo = new GenerateDataEntity(0, encryptedInfo.toLowerCase(Locale.ROOT), title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                this.generateData = dataMatrixCurrentInfo;
                break;
            // default sits before "TEXT" but matches only titles no case names, so "TEXT" still
            // reaches its own case.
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
                    vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                    f_2.c(parsedResult, resultText);
                    resultText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                LinkOpener.Companion.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    if(isGeneratedQr){
                        qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                    // As in the URL case, the stored link is lowercased with Locale.ROOT while the
                    // screen keeps the original case.
                    GenerateDataEntity urlCurrentInfo = new GenerateDataEntity(0, generateUrlLink.toLowerCase(Locale.ROOT), title, String.valueOf(timestamp), String.valueOf(timestamp), 0,dataSource);
                    this.generateData = urlCurrentInfo;
                } else {
                    com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_text).into(iconView);
                    titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.text));
                    headerText2.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.text));
                    bundle.getString("generate_url_name");
                    String generateUrlLink2 = bundle.getString("generate_url_link");
                    // Plain text here shows ZXing's display result, whereas the "TEXT" case below
                    // shows the raw string.
                    parsedResult = ResultParser.parseResult(new Result(generateUrlLink2, null, null, BarcodeFormat.QR_CODE));
                    resultText.setClickable(false);
                    resultText.setText(parsedResult.getDisplayResult());
                    if(isGeneratedQr){
                        qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                    vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                    f_2.c(parsedResult, resultText);
                    resultText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (!Objects.equals(parsedResult.getDisplayResult(), "")) {
                                LinkOpener.Companion.openLink(GenerateResultActivity.this, parsedResult.getDisplayResult());
                            }
                        }
                    });
                    if(isGeneratedQr){
                        qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
                    // The stored link is lowercased with Locale.ROOT, as in the URL case.
                    GenerateDataEntity urlCurrentInfo = new GenerateDataEntity(0, generateUrlLink.toLowerCase(Locale.ROOT), title, String.valueOf(timestamp), String.valueOf(timestamp), 0, dataSource);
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
                    // The raw string is shown rather than ZXing's display result, so text ZXing
                    // would reformat, such as a MATMSG record, appears exactly as entered.
                    resultText.setText(generateUrlLink2);
                    Log.e(generateTitle, "showResultData: " + parsedResult.getDisplayResult() + "original" + result);
                    if(isGeneratedQr){
                        qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
            case "APPS":
                com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.gnic_url).into(iconView);
                titleText.setText(getString(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.apps));
                // The payload comes from "generate_url_name", not "generate_url_link", and gets no
                // scheme check.
                encryptedInfo = HeaderTextHelper.setHeaderAndGetString(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.string.apps, headerText2, bundle, "generate_url_name");

                parsedResult = ResultParser.parseResult(new Result(encryptedInfo, null, null, BarcodeFormat.QR_CODE));
                resultText.setClickable(true);
                resultText.setMovementMethod(LinkMovementMethod.getInstance());
                vw.a(this, com.dravofen.qrcodereader.barcodescanner.qrscanner.R.color.link_text_color, resultText);
                f_2.c(parsedResult, resultText);
                resultText.setOnClickListener(new ResultShareClickListener(this, 0));
                if(isGeneratedQr){
                    qrBitmap = BitmapUtils.decodeFromPath(qrContent);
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
        // The tint is read once after the switch, so every branch's icon gets the same color.
        selectedIconColorValue = PrefsStore.getInstance(this).getInt("selected_color_scheme");
        // SRC_IN paints the chosen color over the icon's opaque pixels and keeps its transparency.
        // ImageView keeps this filter for drawables set later, so it also covers the icon Glide
        // delivers asynchronously after this line.
        iconView.setColorFilter(selectedIconColorValue, PorterDuff.Mode.SRC_IN);

        // Any non-null "scanned_type" in the bundle opens MainActivityKt and skips every save step
        // below. processBundleExtras still runs afterwards.
        if (bundle.getString("scanned_type") != null) {
            Intent resultAct = new Intent(this, MainActivityKt.class);
            resultAct.addFlags(603979776);
            startActivity(resultAct);
        } else if (generateData != null) {
            // fromClipboardCopy is a Boolean object, so it must be non-null whenever a row is
            // about to be stored, or unboxing throws here.
            if (!fromClipboardCopy) {
            // When isGeneratedQr is true, the image already lives at the path in qrContent, so
            // that path is stored and nothing is written. Otherwise qrBitmap is written to a new
            // JPEG and that file's path is stored. The barcode cases always encode their own
            // bitmap, so with isGeneratedQr false it is those bars that get saved. With it true,
            // qrContent is stored even though the bars were shown.
            if (isGeneratedQr) {
                // qrContent serves as the image path for generated codes; it is the same value the
                // QR-style cases decode from.
                generateData.setGenerateImgPath(qrContent);
                if (stylishQrModel != null) {
                    generateData.setStylishQRModel(stylishQrModel);
                }
            } else {
                // The name carries the current epoch millis, as in "custom-image-<millis>.jpg", so
                // two saves in the same millisecond get the same name. The bitmap written is
                // whatever qrBitmap holds now. That includes one left from an earlier call when a
                // case found no "customQr" bytes and only set customQrMissing.
                String filename = "custom-image-" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                ImageSaver imageSaver = ImageSaver.getInstance(this);
                imageSaver.setFileName(filename);
                // The calls run in this order: name, directory, file, then write. The path read
                // next therefore belongs to the file just written.
                imageSaver.prepareDirectory();
                imageSaver.prepareFile();
                imageSaver.save(qrBitmap);
                // The stored path is the absolute path ImageSaver reports for that file.
                generatedImagePath = imageSaver.getFile().getAbsolutePath();
                generateData.setGenerateImgPath(generatedImagePath);
                if (stylishQrModel != null) {
                    generateData.setStylishQRModel(stylishQrModel);
                }
            }
            } else {
                // The key must be spelled exactly as written, including its lowercase "l". This
                // path reuses an existing image file instead of writing a new one. qrBitmap is
                // then replaced by decoding that file, so it becomes null when the file is not a
                // readable image.
                generatedImagePath = bundle.getString("FROM_COPY_TO_ClIP_FILE_PATH");
                generateData.setGenerateImgPath(generatedImagePath);
                qrBitmap = BitmapFactory.decodeFile(generatedImagePath);
            }
            // A nonzero pendingScannedId ties this result to an existing row. That row is re-read
            // so its note and bookmark carry over, and the entity goes through saveEntity instead
            // of being inserted. Zero means a new row, handled in the else branch.
            if (pendingScannedId != 0) {
                generateData.setScannedId(pendingScannedId);
                if (generateData != null) {
                    int i = generateData.getScannedId();
                    // The lookup uses the scanned id just set. A null result leaves the note and
                    // bookmark as the switch built them, and the row is still saved below.
                    GenerateDataEntity generateDataById = ((ScanHistoryDao) scanDatabase.scanDao()).getGenerateDataById(i);
                    if (generateDataById != null) {
                        // The note is put into the bundle here so processBundleExtras, which runs
                        // last, finds it under "note_value". dataSource is overwritten with that
                        // same note, and setNote below receives it.
                        bundle.putString("note_value", generateDataById.getNote());
                        dataSource = bundle.getString("note_value");
                        bookMarkState = generateDataById.getBookMark();
                        generateData.setBookMark(bookMarkState);
                        generateData.setNote(dataSource);
                        // Only a stored bookmark value of exactly 1 shows the filled star; any
                        // other value shows the empty one.
                        if(bookMarkState==1){
                            com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.star_ic).into(bookmarkIconView);
                        }else{
                            com.bumptech.glide.Glide.with(this).load(com.dravofen.qrcodereader.barcodescanner.qrscanner.R.drawable.star_ic_empty).into(bookmarkIconView);
                        }
                    }
                }
                saveEntity(generateData);
            } else {
                GenerateDataEntity generateDataByCode;
                // With "duplicate_qr_barcode" off, an earlier row with the same scanned code and a
                // type equal to title, ignoring case, lends its note and bookmark to the new row.
                // The new row is still inserted either way; the lookup only copies those two
                // fields. With the preference on, short-circuit evaluation means the DAO is never
                // queried.
                if (!PrefsStore.getInstance(this).getBoolean("duplicate_qr_barcode") &&
                        (generateDataByCode = ((ScanHistoryDao) this.scanDatabase.scanDao()).getGenerateDataByCode(generateData.getScannedCode())) != null &&
                        title.equalsIgnoreCase(generateDataByCode.getScannedType())) {
                    generateData.setNote(generateDataByCode.getNote());
                    generateData.setBookMark(generateDataByCode.getBookMark());
                }
                // This runs after the image-path branches above, so a row that reaches
                // insertGenerateEntity always has an empty stylish model, even when stylishQrModel
                // was set. Only the pendingScannedId path hands saveEntity a row that keeps it.
                generateData.setStylishQRModel("");
                // A nonzero configState skips exactly one insert. The next line resets it to 0
                // whether or not the insert ran, so the following call inserts again.
                if(((AppDelegateX)getApplication()).configState==0){
                    insertGenerateEntity(generateData);
                }
                ((AppDelegateX)getApplication()).configState = 0;

            }
        }
        // This runs on every path, including the jump to the main screen, and after "note_value"
        // may have been added to the bundle.
        processBundleExtras(bundle);
    }

}

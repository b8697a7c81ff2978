/*
 * Binds one saved scan record to a list row. The record's stored JSON is turned back into a ZXing
 * Result and parsed into a typed ParsedResult. The row's icon, type label and body text are then
 * chosen from the record's stored type string. bindData fills the shared parsedResult field before
 * setProductTypeImage reads it, so that order must hold. Tapping a bound row opens InfoFragment
 * with the record's fields, and rows whose view type is 10 get no text, icon or click handler.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.fragments.InfoFragment;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.manager.ScannedResultFormatter;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.AppPreferences;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.ImageSaver;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

@Keep
public class ScanItemsHolder extends BaseItemHolder<ScanDataEntity> {

    public ImageView typeImg;
    public TextView scanTxt, timeTxt, typeTxt;
    /**
     * Set fresh in each bindData call and read by setProductTypeImage, so it always reflects the
     * record being bound.
     */
    public ParsedResult parsedResult;
    /**
     * Labels from the filter_by_type array, indexed up to 11 by setProductTypeImage, so the array
     * needs at least 12 entries.
     */
    public String[] typeArray;
    public AppPreferences tinyDB;
    public ScannedResultFormatter scannedResultManager;
    public View adView;


    public ScanItemsHolder(View itemView) {
        super(itemView);
        typeImg = itemView.findViewById(R.id.type_img);
        scanTxt = itemView.findViewById(R.id.scan_txt);
        timeTxt = itemView.findViewById(R.id.time_txt);
        typeTxt = itemView.findViewById(R.id.scan_type_txt);
        tinyDB = AppPreferences.getInstance(itemView.getContext());
        typeArray = itemView.getResources().getStringArray(R.array.filter_by_type);
        adView = itemView.findViewById(R.id.adView_livemap);
        // The cast requires the row's context to be an Activity; any other context throws
        // ClassCastException while the holder is built.
        scannedResultManager = new ScannedResultFormatter((Activity) itemView.getContext());
    }

    /**
     * Picks an icon, a label index and a body formatter by comparing the stored type string, for
     * example "URI" gives ic_url_new, typeArray[2] and underlined text. Address book, calendar,
     * SMS, phone and Wi-Fi results go through ScannedResultFormatter, and the rest use
     * getDisplayResult. A type that matches no branch changes no view, and a null type matches
     * none because equals is called on the literal.
     */
    private void setProductTypeImage(String product) {
        if ("ADDRESSBOOK".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_adressbook_new);
            typeTxt.setText(typeArray[8]);
            CharSequence formattedText = scannedResultManager.formatAddressBook(parsedResult);
            scanTxt.setText(formattedText);
        } else if ("CALENDAR".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_calender_event_new);
            typeTxt.setText(typeArray[9]);
            CharSequence formattedText = scannedResultManager.formatCalendar(parsedResult);
            scanTxt.setText(formattedText);
        } else if ("EMAIL_ADDRESS".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_email_new);
            typeTxt.setText(typeArray[7]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("GEO".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_geo_new);
            typeTxt.setText(typeArray[11]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("ISBN".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_isbn_new);
            typeTxt.setText(typeArray[10]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("PRODUCT".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_product_new);
            typeTxt.setText(typeArray[1]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("SMS".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_sms_new);
            typeTxt.setText(typeArray[6]);
            CharSequence formattedText = scannedResultManager.formatSms(parsedResult);
            scanTxt.setText(formattedText);
        } else if ("TEL".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_contact_new);
            typeTxt.setText(typeArray[4]);
            CharSequence formattedText = scannedResultManager.formatTel(parsedResult);
            scanTxt.setText(formattedText);
        } else if ("TEXT".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_text_new);
            typeTxt.setText(typeArray[5]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("URI".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_url_new);
            typeTxt.setText(typeArray[2]);
            // The underline span runs from 0 to the full text length, so the whole URI is
            // underlined.
            SpannableString content = new SpannableString(parsedResult.getDisplayResult());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            scanTxt.setText(content);
        } else if ("WIFI".equals(product)) {
            typeImg.setImageResource(R.drawable.ic_wifi_new);
            typeTxt.setText(typeArray[3]);
            CharSequence formattedText = scannedResultManager.formatWifi(parsedResult);
            scanTxt.setText(formattedText);
        }
    }

    /**
     * The view argument is not read. Only the entity's fields travel to InfoFragment, under the
     * keys shown.
     */
    public void showScanDetails(ScanDataEntity dataEntity
                                , View view) {
        Bundle bundle = new Bundle();
        bundle.putString("scanned_txt", dataEntity.getScannedCode());
        bundle.putString("scanned_img", dataEntity.getScannedImg());
        bundle.putString("scanned_time", dataEntity.getTime());
        bundle.putString("scanned_type", dataEntity.getScannedType());
        bundle.putString("scanned_result", dataEntity.getResult());
        Fragment info = new InfoFragment();
        info.setArguments(bundle);
        // The context must be a MainActivity here or the cast throws.
        FragmentManager fragmentManager = ((MainActivity) itemView.getContext()).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The transaction replaces whatever occupies fragment_layout and is committed without
        // addToBackStack.
        fragmentTransaction.replace(R.id.fragment_layout, info);
        fragmentTransaction.commit();
        // Both flags are written only after the commit call, so code reading them later sees the
        // info screen as opened.
        tinyDB.putBoolean("infoBackPress", true);
        tinyDB.putBoolean("bookmarkBackPress", true);
    }

    /**
     * Loads a bitmap named imageName from the barcodeReaderX directory in internal storage, since
     * setExternal is false.
     */
    private Bitmap getImage(Context context, String imageName) {
        return new ImageSaver(context).setFileName(imageName).
                setDirectoryName("barcodeReaderX").setExternal(false).load();
    }

    @Override
    public void bindData(ScanDataEntity model, int position, int itemCount) {
        super.bindData(model, position, itemCount);
        try {

            Gson gson = new Gson();
            String savedRecords = model.getResult();
            // The stored result is JSON of a ZXing Result, and ResultParser then classifies it
            // into a typed ParsedResult.
            Result result = gson.fromJson(savedRecords, Result.class);
            parsedResult = ResultParser.parseResult(result);

            // View type 10 rows skip all binding, both here and in the catch block.
            if (getItemViewType() != 10) {
                setProductTypeImage(model.getScannedType());

                scanTxt.setSelected(true);
                timeTxt.setText(model.getTime());

                itemView.setOnClickListener(v -> showScanDetails(model, v));
            }
        } catch (Exception ex) {
            q.a.a.a("---> " + ex.getMessage());
            if (getItemViewType() != 10) {
                scanTxt.setText("");
                typeTxt.setText("");
                typeImg.setImageDrawable(null);
                timeTxt.setText(model.getTime());
                itemView.setOnClickListener(v -> showScanDetails(model, v));
            }
        }
    }

}

/*
 * Binds one generated-code row of the nested history list. It reparses the stored text with ZXing,
 * then shows a type icon, a type label, the formatted content and the stored millisecond
 * timestamp. bindData must set parsedResult before setProductTypeImage reads it. A click opens
 * InfoFragment in MainActivity's fragment_layout with the row's fields in a Bundle and sets the
 * "infoBackPress" preference.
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

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.MainActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.GenerateDataEntity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import f.m.d.Fragment;
import f.m.d.FragmentTransaction;

import g.d.a.a.a.e.ScannedResultFormatter;
import g.d.a.a.a.h.InfoFragment;
import g.d.a.a.a.j.AppPreferences;
import g.d.a.a.a.j.ImageSaver;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GenerateScanItemsHolder extends BaseItemHolder<GenerateDataEntity> {

    public ImageView typeImg;
    public TextView scanTxt;
    public TextView timeTxt;
    public TextView typeTxt;
    public View adView;
    /**
     * Loaded from R.array.filter_by_type. setProductTypeImage reads indices 1 to 11, so the array
     * needs at least 12 entries.
     */
    public String[] typeArray;
    public AppPreferences tinyDB;
    public ParsedResult parsedResult;
    public ScannedResultFormatter scannedResultManager;

    public GenerateScanItemsHolder(View view) {
        super(view);
        typeImg = (ImageView) view.findViewById(R.id.type_img);
        scanTxt = (TextView) view.findViewById(R.id.scan_txt);
        timeTxt = (TextView) view.findViewById(R.id.time_txt);
        typeTxt = (TextView) view.findViewById(R.id.scan_type_txt);
        tinyDB = AppPreferences.getInstance(view.getContext());
        typeArray = view.getResources().getStringArray(R.array.filter_by_type);
        adView = view.findViewById(R.id.adView_livemap);

        // The view's context is cast to Activity here, so inflating this holder with a
        // non-Activity context throws ClassCastException. The click handler further needs the
        // context to be MainActivity.
        scannedResultManager = new ScannedResultFormatter((Activity) view.getContext());
    }

    private Bitmap getImage(Context context, String customImagePath) {
        ImageSaver imageSaver = new ImageSaver(context);
        imageSaver.folderName = "barcodeReaderX";
        imageSaver.fileName = customImagePath;
        imageSaver.toGallery = false;
        return imageSaver.save();
    }

    @Override
    public void bindData(final GenerateDataEntity entity, int position, int itemCount) {
        super.bindData(entity, position, itemCount);
        // The Result carries only the text, with no raw bytes, points or format. That is enough
        // for ResultParser to classify the content into a ParsedResult subtype for the formatter
        // calls below.
        Result result = new Result(entity.getScannedCode(), null, null, null);
        parsedResult = ResultParser.parseResult(result);

        // For view type 10, no view in the row is filled and no click listener is set.
        if (getItemViewType() != 10) {
            setProductTypeImage(entity.getScannedType());
            scanTxt.setSelected(true);
            // "hh" is the 12-hour field and the pattern has no AM/PM marker, so a 15:30 timestamp
            // shows as 03:30.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM hh:mm", Locale.ENGLISH);
            // getTime must hold a decimal millisecond count; any other text throws
            // NumberFormatException here.
            long mTimestamp = Long.parseLong(entity.getTime());
            timeTxt.setText(formatter.format(mTimestamp));
            // The listener captures this bind's entity. A later bind with a view type other than
            // 10 replaces it, so the click follows the row now shown.
            itemView.setOnClickListener((View view) -> {
                Bundle bundle = new Bundle();
                bundle.putString("scanned_type", entity.getScannedType());
                bundle.putString("scanned_txt", entity.getScannedCode());
                bundle.putString("scanned_time", entity.getTime());
                bundle.putString("generate_sql_date", entity.getSqlDate());
                bundle.putString("check_generate_type", "GenerateItem");
                bundle.putString("custom_qr", entity.getGenerateImgPath());
                Fragment infoFragment = new InfoFragment();
                infoFragment.setArguments(bundle);
                FragmentTransaction frgTransaction = ((MainActivity) itemView.getContext()).getSupportFragmentManager().beginTransaction();
                frgTransaction.replace(R.id.fragment_layout, infoFragment);
                frgTransaction.commit();
                tinyDB.putBoolean("infoBackPress", true);
            });

        }
    }

    /**
     * Matches ZXing's ParsedResultType names. Structured types go through ScannedResultFormatter
     * and the rest use getDisplayResult. A null or unmatched type changes nothing, so a recycled
     * row keeps the icon and text of its previous bind.
     */
    private void setProductTypeImage(String scannedType) {
        if ("ADDRESSBOOK".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_adressbook_new);
            typeTxt.setText(typeArray[8]);
            CharSequence scannedData = scannedResultManager.formatAddress(parsedResult);
            scanTxt.setText(scannedData);
        } else if ("CALENDAR".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_calender_event_new);
            typeTxt.setText(typeArray[9]);
            CharSequence scannedData = scannedResultManager.formatCalendar(parsedResult);
            scanTxt.setText(scannedData);
        } else if ("EMAIL_ADDRESS".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_email_new);
            typeTxt.setText(typeArray[7]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("GEO".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_geo_new);
            typeTxt.setText(typeArray[11]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("ISBN".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_isbn_new);
            typeTxt.setText(typeArray[10]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("PRODUCT".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_product_new);
            typeTxt.setText(typeArray[1]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("SMS".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_sms_new);
            typeTxt.setText(typeArray[6]);
            CharSequence scannedData = scannedResultManager.formatSms(parsedResult);
            scanTxt.setText(scannedData);
        } else if ("TEL".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_contact_new);
            typeTxt.setText(typeArray[4]);
            CharSequence scannedData = scannedResultManager.formatPhone(parsedResult);
            scanTxt.setText(scannedData);
        } else if ("TEXT".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_text_new);
            typeTxt.setText(typeArray[5]);
            scanTxt.setText(parsedResult.getDisplayResult());
        } else if ("URI".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_url_new);
            typeTxt.setText(typeArray[2]);
            // URI text is underlined over its full length with a zero span flag.
            SpannableString content = new SpannableString(parsedResult.getDisplayResult());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            scanTxt.setText(content);
        } else if ("WIFI".equals(scannedType)) {
            typeImg.setImageResource(R.drawable.ic_wifi_new);
            typeTxt.setText(typeArray[3]);
            CharSequence scannedData = scannedResultManager.formatWifi(parsedResult);
            scanTxt.setText(scannedData);
        }
    }
}

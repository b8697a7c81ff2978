/*
 * Binds one bookmarked-card row, showing the card name, type and saved time, and opening
 * SelectCardResultActivity with the card's fields as string extras when tapped. Rows with view
 * type 10 skip all content binding and click setup. bindData also uses position and itemCount to
 * give the last row extra bottom space.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.SelectCardResultActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.CardBookmarkDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.AppPreferences;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.ImageSaver;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardBookmarkItemsHolder extends BaseItemHolder<CardBookmarkDataEntity> {
    public ImageView typeImg = null;
    public TextView scanTxt = null;
    public TextView typeTxt = null;
    public TextView timeTxt = null;
    /**
     * Day, short English month and 12-hour time with no AM/PM marker, so a 14:05 save shows as
     * 02:05.
     */
    public SimpleDateFormat format = new SimpleDateFormat("dd-MMM hh:mm", Locale.ENGLISH);
    /**
     * setProductTypeImage reads labels by fixed index up to 11, so the array resource needs at
     * least 12 entries in that order.
     */
    public String[] typeArray;
    public View adView;
    public AppPreferences tinyDB;

    public CardBookmarkItemsHolder(@NonNull View itemView) {
        super(itemView);
        typeImg = itemView.findViewById(R.id.type_img);
        scanTxt = itemView.findViewById(R.id.scan_txt);
        timeTxt = itemView.findViewById(R.id.time_txt);
        typeTxt = itemView.findViewById(R.id.scan_type_txt);
        tinyDB = AppPreferences.getInstance(itemView.getContext());
        typeArray = itemView.getResources().getStringArray(R.array.filter_by_type);
        adView = itemView.findViewById(R.id.adView_livemap);
    }

    @Override
    public void bindData(CardBookmarkDataEntity item, int position, int itemCount) {
        super.bindData(item, position, itemCount);
        // For view type 10 this holder sets no texts, image or click listener.
        if ((getItemViewType() != 10)) {
            // Runs first, so the typeTxt text and typeImg drawable set further down replace its
            // choice: the row shows the raw card type and the business-card icon.
            setProductTypeImage(item.getCardType());
            scanTxt.setText(item.getCardName());
            typeTxt.setText(item.getCardType());
            scanTxt.setSelected(true);
            // getTime holds epoch milliseconds as a string; a non-numeric value makes
            // Long.parseLong throw NumberFormatException and fails the bind.
            final Timestamp timestamp = new Timestamp(Long.parseLong(item.getTime()));
            final Date date = new Date(timestamp.getTime());
            final String formattedTime = format.format(date);
            typeImg.setImageResource(R.drawable.mic_business_cards);
            timeTxt.setText(formattedTime);
            // The listener captures the bound item and is replaced on each bind, so a recycled row
            // opens the card it currently shows.
            itemView.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                int bookmarkId = item.getCardId();
                String fpath = item.getFPathImg();
                String bpath = item.getBPathImg();
                // Every extra is a string, including the numeric id, and String.valueOf turns a
                // null field into the text "null" instead of leaving the key out.
                bundle.putString("cardId", String.valueOf(item.getCardId()));
                bundle.putString("cardF", String.valueOf(item.getFPathImg()));
                bundle.putString("cardB", String.valueOf(item.getBPathImg()));
                bundle.putString("cardName", String.valueOf(item.getCardName()));
                bundle.putString("cardNumber", String.valueOf(item.getCardNumber()));
                bundle.putString("cardType", String.valueOf(item.getCardType()));
                bundle.putString("cardSql", String.valueOf(item.getSqlDate()));
                bundle.putString("cardTime", String.valueOf(item.getTime()));
                Intent intent = new Intent(itemView.getContext(), SelectCardResultActivity.class);
                intent.putExtras(bundle);
                itemView.getContext().startActivity(intent);
            });
        }
        // Only the final row matches, e.g. position 4 with itemCount 5; its layout params are
        // replaced with wrap-content size and a bottom margin of 100 pixels, since setMargins
        // takes pixels.
        if ((position + 1) == itemCount) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 100);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Checks types in a fixed order and returns on the first match; an unmatched or null type
     * leaves image and label unchanged. Indexes follow the filter_by_type order, e.g. URI uses
     * entry 2 and WIFI entry 3.
     */
    private void setProductTypeImage(String barcodeType) {

        if ("ADDRESSBOOK".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.mic_business_cards);
            typeTxt.setText(typeArray[8]);
            return;
        }
        if ("CALENDAR".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_calender_event_new);
            typeTxt.setText(typeArray[9]);
            return;
        }
        if ("EMAIL_ADDRESS".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_email_new);
            typeTxt.setText(typeArray[7]);
            return;
        }
        if ("GEO".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_geo_new);
            typeTxt.setText(typeArray[11]);
            return;
        }
        if ("ISBN".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_isbn_new);
            typeTxt.setText(typeArray[10]);
            return;
        }
        if ("PRODUCT".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_product_new);
            typeTxt.setText(typeArray[1]);
            return;
        }
        if ("SMS".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_sms_new);
            typeTxt.setText(typeArray[6]);
            return;
        }
        if ("TEL".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_contact_new);
            typeTxt.setText(typeArray[4]);
            return;
        }
        if ("TEXT".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_text_new);
            typeTxt.setText(typeArray[5]);
            return;
        }
        if ("URI".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_url_new);
            typeTxt.setText(typeArray[2]);
            return;
        }
        if ("WIFI".equals(barcodeType)) {
            typeImg.setImageResource(R.drawable.ic_wifi_new);
            typeTxt.setText(typeArray[3]);
        }
    }

    /**
     * Configures an ImageSaver with setExternal(false) and the barcodeReaderX directory, then
     * returns whatever its load gives for the file name.
     */
    private Bitmap getImage(Context context, String filename) {
        ImageSaver imageSaver = new ImageSaver(context);
        imageSaver.setFileName(filename);
        imageSaver.setExternal(false);
        imageSaver.setDirectoryName("barcodeReaderX");
        Bitmap bitmap = imageSaver.load();
        return bitmap;
    }
}

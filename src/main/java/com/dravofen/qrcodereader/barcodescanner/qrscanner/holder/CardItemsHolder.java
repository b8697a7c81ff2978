/*
 * Binds one scanned card row: it shows the card name, type and formatted scan time. On tap it
 * opens SelectCardResultActivity with the card's fields packed as strings in a Bundle. Items whose
 * view type is 10 skip all content binding and only get the margin handling. The last row gets a
 * 100 px bottom margin, and other rows are restored to the layout params captured when the holder
 * was created, so recycled holders don't keep the last-row margin.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.activities.SelectCardResultActivity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.CardDataEntity;

import app.scanner.core.base.common.util.AppPreferences;
import app.scanner.core.base.common.util.ImageSaver;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CardItemsHolder extends BaseItemHolder<CardDataEntity> {
  public ImageView typeImg;
  public AppPreferences tinyDB;
  public TextView scanTxt, timeTxt, typeTxt;
  /**
   * The pattern gives the day, the short English month and a 12-hour time; each holder has its own
   * formatter instance.
   */
  public SimpleDateFormat format = new SimpleDateFormat("dd-MMM hh:mm", Locale.ENGLISH);
  public String[] typeArray;
  public View adView;
  /**
   * Layout params the view had when the holder was created; they are put back on every row that is
   * not last.
   */
  private final ViewGroup.LayoutParams defaultParams;

  public CardItemsHolder(View itemView) {
    super(itemView);
    typeImg = itemView.findViewById(R.id.type_img);
    scanTxt = itemView.findViewById(R.id.scan_txt);
    timeTxt = itemView.findViewById(R.id.time_txt);
    typeTxt = itemView.findViewById(R.id.scan_type_txt);
    tinyDB = AppPreferences.getInstance(itemView.getContext());
    typeArray = itemView.getResources().getStringArray(R.array.filter_by_type);
    adView = itemView.findViewById(R.id.adView_livemap);
    defaultParams = itemView.getLayoutParams();
  }

  @Override
  public void bindData(CardDataEntity data, int position, int recyclerViewItemCount) {
    super.bindData(data, position, recyclerViewItemCount);
    // View type 10 gets no text, image or click listener here.
    if (getItemViewType() != 10) {
      // setProductTypeImage runs first, so the typeTxt and typeImg assignments below are the
      // values that end up on screen: the raw card type and the business card drawable.
      setProductTypeImage(data.getCardType());
      scanTxt.setText(data.getCardName());
      typeTxt.setText(data.getCardType());
      scanTxt.setSelected(true);

      // getTime is read as epoch milliseconds; a non-numeric string makes Long.parseLong throw
      // NumberFormatException.
      long timeLong = Long.parseLong(data.getTime());
      Timestamp timestamp = new Timestamp(timeLong);
      Date date = new Date(timestamp.getTime());
      String dateFormate = format.format(date);

      typeImg.setImageResource(R.drawable.mic_business_cards);
      timeTxt.setText(dateFormate);
      // The listener captures this bind's data, so rebinding replaces it with a listener for the
      // new item.
      itemView.setOnClickListener(v -> {
        Bundle bundle = new Bundle();
        int cardId = data.getCardId();
        String cardB = data.getBPathImg();
        String cardF = data.getFPathImg();
        // Every value goes through String.valueOf, so the receiving activity reads only strings,
        // including the id, and a null field arrives as the text "null".
        bundle.putString("cardId", String.valueOf(data.getCardId()));
        bundle.putString("cardF", String.valueOf(data.getFPathImg()));
        bundle.putString("cardB", String.valueOf(data.getBPathImg()));
        bundle.putString("cardName", String.valueOf(data.getCardName()));
        bundle.putString("cardNumber", String.valueOf(data.getCardNumber()));
        bundle.putString("cardType", String.valueOf(data.getCardType()));
        bundle.putString("cardSql", String.valueOf(data.getSqlDate()));
        bundle.putString("cardTime", String.valueOf(data.getTime()));
        Intent intent = new Intent(itemView.getContext(), SelectCardResultActivity.class);
        intent.putExtras(bundle);
        itemView.getContext().startActivity(intent);
      });
    }
    if (position + 1 == recyclerViewItemCount) {
      // Fresh LinearLayout params replace the current ones, so the last row is WRAP_CONTENT in
      // both directions with a 100 px bottom margin.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, 0, 0, 100);
      itemView.setLayoutParams(params);
    } else if (defaultParams != null && itemView.getLayoutParams() != defaultParams) {
      itemView.setLayoutParams(defaultParams);
    }
  }

  private Bitmap getImage(Context context, String fileName) {
    ImageSaver imageSaver = new ImageSaver(context);
    imageSaver.setDirectory("barcodeReaderX")
        .setFileName(fileName)
        .setExternal(false);
    return imageSaver.load();
  }

  /**
   * Maps a card type constant to an icon and a label from the filter_by_type array by fixed index;
   * an unknown or null type leaves both views unchanged.
   */
  private void setProductTypeImage(String cardType) {
    if ("ADDRESSBOOK".equals(cardType)) {
      typeImg.setImageResource(R.drawable.mic_business_cards);
      typeTxt.setText(typeArray[8]);
    } else if ("CALENDAR".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_calender_event_new);
      typeTxt.setText(typeArray[9]);
    } else if ("EMAIL_ADDRESS".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_email_new);
      typeTxt.setText(typeArray[7]);
    } else if ("GEO".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_geo_new);
      typeTxt.setText(typeArray[11]);
    } else if ("ISBN".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_isbn_new);
      typeTxt.setText(typeArray[10]);
    } else if ("PRODUCT".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_product_new);
      typeTxt.setText(typeArray[1]);
    } else if ("SMS".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_sms_new);
      typeTxt.setText(typeArray[6]);
    } else if ("TEL".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_contact_new);
      typeTxt.setText(typeArray[4]);
    } else if ("TEXT".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_text_new);
      typeTxt.setText(typeArray[5]);
    } else if ("URI".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_url_new);
      typeTxt.setText(typeArray[2]);
    } else if ("WIFI".equals(cardType)) {
      typeImg.setImageResource(R.drawable.ic_wifi_new);
      typeTxt.setText(typeArray[3]);
    }
  }
}

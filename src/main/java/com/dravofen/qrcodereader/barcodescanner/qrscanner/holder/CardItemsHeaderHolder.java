/*
 * Renders one time-bucket section of a scan history list: the bound string is the section label
 * shown in timeTxt, and it selects which CardDataEntity query fills a nested single-column
 * RecyclerView. The fixed labels "Today", "Yesterday", "Current Week" and "Current Month" each map
 * to a dedicated DAO query. Any other label is read as a "month-year" string, and its month name
 * becomes a two-digit number for a month filter query. Each bind builds a fresh ItemsAdapter of
 * CardItemsHolder rows from DAO results in reversed order, and the last section in the outer list
 * gets extra bottom margin.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.CardDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import app.scanner.core.base.common.adapter.ItemsAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CardItemsHeaderHolder extends BaseItemHolder<String> {
  public TextView timeTxt;
  public RecyclerView mScannedRv;
  public ItemsAdapter<CardDataEntity, CardItemsHolder> mAdapter;

  public ScanDatabase scanDatabase;
  /**
   * Hold the zero-padded month number and the year text parsed from the last label that was not
   * one of the fixed ones; as fields they keep their values across binds.
   */
  public String month, year;
  public View adView;

  public CardItemsHeaderHolder(View itemView) {
    super(itemView);
    timeTxt = itemView.findViewById(R.id.time_line_txt_header);
    mScannedRv = itemView.findViewById(R.id.items_recycler_view);
    // The database instance is fetched once per holder and queried again on every bind.
    scanDatabase = ScanDatabase.getInstance(itemView.getContext());
    adView = itemView.findViewById(R.id.banner_ad_view);
  }

  @Override
  public void bindData(String data, int position, int recyclerViewItemCount) {
    super.bindData(data, position, recyclerViewItemCount);
    // Labels are matched case-sensitively with equals, so data must not be null.
    if (data.equals("Today")) {
      timeTxt.setVisibility(View.VISIBLE);
      timeTxt.setText(data);
      // A new adapter and layout manager are created on every bind, so a recycled holder never
      // shows rows from the section it showed before.
      mAdapter = new ItemsAdapter<>(R.layout.scanned_items, CardItemsHolder.class);
      mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
      // Nested scrolling is off so the inner list lays out its rows inside the outer list instead
      // of scrolling on its own.
      mScannedRv.setNestedScrollingEnabled(false);
      mScannedRv.setAdapter(mAdapter);
      mAdapter.addAllItem(getTodayScannedDataList());
    } else if (data.equals("Current Month")) {
      timeTxt.setVisibility(View.VISIBLE);
      timeTxt.setText(data);
      mAdapter = new ItemsAdapter<>(R.layout.scanned_items, CardItemsHolder.class);
      mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
      mScannedRv.setNestedScrollingEnabled(false);
      mScannedRv.setAdapter(mAdapter);
      mAdapter.addAllItem(getMonthScannedDataList());
    } else if (data.equals("Yesterday")) {
      timeTxt.setVisibility(View.VISIBLE);
      timeTxt.setText(data);
      mAdapter = new ItemsAdapter<>(R.layout.scanned_items, CardItemsHolder.class);
      mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
      mScannedRv.setNestedScrollingEnabled(false);
      mScannedRv.setAdapter(mAdapter);
      mAdapter.addAllItem(getYesterdayScannedDataList());
    } else if (data.equals("Current Week")) {
      timeTxt.setVisibility(View.VISIBLE);
      timeTxt.setText(data);
      mAdapter = new ItemsAdapter<>(R.layout.scanned_items, CardItemsHolder.class);
      mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
      mScannedRv.setNestedScrollingEnabled(false);
      mScannedRv.setAdapter(mAdapter);
      mAdapter.addAllItem(getWeekScannedDataList());
    } else {
      timeTxt.setVisibility(View.VISIBLE);
      timeTxt.setText(data);
      // The label is split on "-": the first part is the month name and the second is the year;
      // month and year are set only when both parts exist.
      String[] splitDate = splitDate(data);
      if (splitDate.length > 1) {
        int monthIndex = getMonthIndex(splitDate[0]);
        // Pads single-digit months: "Mar" gives 3, stored as "03", while "Nov" gives 11, kept as
        // "11".
        if (monthIndex <= 9)
          month = "0" + monthIndex;
        else
          month = String.valueOf(monthIndex);
        year = splitDate[1];
      }
      mAdapter = new ItemsAdapter<>(R.layout.scanned_items, CardItemsHolder.class);
      mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
      mScannedRv.setNestedScrollingEnabled(false);
      mScannedRv.setAdapter(mAdapter);
      mAdapter.addAllItem(getScannedDataList(month, year));
    }
    // Reuses the item's existing params when present; only a holder without params gets new
    // WRAP_CONTENT ones.
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
    if (params == null) {
      params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }
    // Only the last header (position + 1 equals the item count, e.g. position 4 of 5) gets a 100
    // px bottom margin; every other header is reset to 0, which matters because holders are
    // recycled.
    params.bottomMargin = position + 1 == recyclerViewItemCount ? 100 : 0;
    itemView.setLayoutParams(params);
  }

  private String[] splitDate(String data) {
    return data.split("-");
  }

  /**
   * Loads yesterday's items from the DAO. With fewer than 10 items, the DAO's own list is reversed
   * in place and returned; otherwise a new list is built from it and reversed.
   */
  private List<CardDataEntity> getYesterdayScannedDataList() {
    List<CardDataEntity> todayScannedList = scanDatabase.cardDataDao().getYesterdayScanItems();
    List<CardDataEntity> dataEntities = new ArrayList<>();
    if (todayScannedList.size() >= 10) {
      for (int index = 0; index < todayScannedList.size(); index++) {
        // the item at index 9 is added twice
        if (index == 9) {
          dataEntities.add(todayScannedList.get(index));
        }
        dataEntities.add(todayScannedList.get(index));
      }
      Collections.reverse(dataEntities);
    } else {
      Collections.reverse(todayScannedList);
      return todayScannedList;
    }
    return dataEntities;
  }

  /**
   * Same shape as getYesterdayScannedDataList, over today's items.
   */
  private List<CardDataEntity> getTodayScannedDataList() {
    List<CardDataEntity> todayScannedList = scanDatabase.cardDataDao().getTodayScanItems();
    List<CardDataEntity> dataEntities = new ArrayList<>();
    if (todayScannedList.size() >= 10) {
      for (int index = 0; index < todayScannedList.size(); index++) {
        // the item at index 9 is added twice
        if (index == 9) {
          dataEntities.add(todayScannedList.get(index));
        }
        dataEntities.add(todayScannedList.get(index));
      }
      Collections.reverse(dataEntities);
    } else {
      Collections.reverse(todayScannedList);
      return todayScannedList;
    }
    return dataEntities;
  }

  /**
   * Same shape as getYesterdayScannedDataList, over the current month's items.
   */
  private List<CardDataEntity> getMonthScannedDataList() {
    List<CardDataEntity> list = scanDatabase.cardDataDao().getMonthScanItems();
    List<CardDataEntity> dataEntities = new ArrayList<>();
    if (list.size() >= 10) {
      for (int index = 0; index < list.size(); index++) {
        // the item at index 9 is added twice
        if (index == 9) {
          dataEntities.add(list.get(index));
        }
        dataEntities.add(list.get(index));
      }
      Collections.reverse(dataEntities);
    } else {
      Collections.reverse(list);
      return list;
    }
    return dataEntities;
  }

  /**
   * Same shape as getYesterdayScannedDataList, over the current week's items.
   */
  private List<CardDataEntity> getWeekScannedDataList() {
    List<CardDataEntity> list = scanDatabase.cardDataDao().getWeekScanItems();
    List<CardDataEntity> dataEntities = new ArrayList<>();
    if (list.size() >= 10) {
      for (int index = 0; index < list.size(); index++) {
        // the item at index 9 is added twice
        if (index == 9) {
          dataEntities.add(list.get(index));
        }
        dataEntities.add(list.get(index));
      }
      Collections.reverse(dataEntities);
    } else {
      Collections.reverse(list);
      return list;
    }
    return dataEntities;
  }

  /**
   * Reverses the month filter result in place with no size threshold; month and year are the
   * strings built in bindData, e.g. "03" and the year text.
   */
  private List<CardDataEntity> getScannedDataList(String month, String year) {
    List<CardDataEntity> list = scanDatabase.cardDataDao().getScannedItemFilterByMonth(month, year);
    Collections.reverse(list);
    return list;
  }

  /* get month index */
  private int getMonthIndex(String monthName) {
    try {
      Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(monthName);
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      return cal.get(Calendar.MONTH) + 1;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

}

/*
 * Shows one time-period header of the bookmarked-card list and fills a nested RecyclerView with
 * the card bookmarks for that period. bindData picks the period from the exact header string,
 * builds a new ScanItemsAdapter of CardBookmarkItemsHolder rows, and loads the rows by direct
 * calls on the cardBookmarkDao of ScanDatabase. Any header other than the four fixed names is
 * parsed as a month name and a year, which are stored in the month and year fields before the
 * query.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.adapter.ScanItemsAdapter;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.CardBookmarkDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.utils.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CardBookmarkItemsHeaderHolder extends BaseItemHolder<String> {
    public TextView timeTxt = null;
    public RecyclerView mScannedRv = null;
    public ScanItemsAdapter<CardBookmarkDataEntity, CardItemsHolder> mAdapter = null;
    public ScanDatabase scanDatabase;
    public AppPreferences tinyDB;

    public CardBookmarkItemsHeaderHolder(@NonNull View itemView) {
        super(itemView);
        timeTxt = itemView.findViewById(R.id.time_line_txt_header);
        mScannedRv = itemView.findViewById(R.id.items_recycler_view);
        scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        tinyDB = AppPreferences.getInstance(itemView.getContext());

    }

    @Override
    public void bindData(String item, int position, int itemCount) {
        super.bindData(item, position, itemCount);
        // Matching is exact and case-sensitive, so a header such as "today" falls through to the
        // default branch and is parsed as a month-year.
        switch (item) {
            case "Today":
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(item);
                // A new adapter and a one-column vertical StaggeredGridLayoutManager are built on
                // every bind, so a recycled header never keeps the rows of the period it showed
                // before.
                mAdapter = new ScanItemsAdapter<>(R.layout.scanned_items, CardBookmarkItemsHolder.class);
                mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getTodayScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            // Same steps as the Today branch; only the DAO query differs.
            case "Current Month":
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(item);
                mAdapter = new ScanItemsAdapter<>(R.layout.scanned_items, CardBookmarkItemsHolder.class);
                mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getMonthScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            case "Yesterday":
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(item);
                mAdapter = new ScanItemsAdapter<>(R.layout.scanned_items, CardBookmarkItemsHolder.class);
                mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getYesterdayScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            case "Current Week":
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(item);
                mAdapter = new ScanItemsAdapter<>(R.layout.scanned_items, CardBookmarkItemsHolder.class);
                mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getWeekScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(item);
                // Other headers hold a month name and a year separated by '-'
                String[] items = splitDate(item);
                // With no '-' in the header the split gives one element, so month and year keep
                // whatever this holder last stored, or null on its first bind.
                if (items.length > 1) {
                    int index = getMonthIndex(items[0]);
                    // Pads single-digit months to two characters: "Mar" gives index 3 and month
                    // "03", while "Nov" gives 11 and stays "11".
                    if (index <= 9) {
                        month = "0" + index;
                    } else {
                        month = String.valueOf(index);
                    }
                    year = items[1];
                }
                mAdapter = new ScanItemsAdapter<>(R.layout.scanned_items, CardBookmarkItemsHolder.class);
                mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getScannedDataList(month, year);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Written only by the default branch of bindData and read right after it; the four fixed
     * headers leave them untouched.
     */
    public String month;
    public String year;

    /**
     * Splits on every '-', and bindData reads only the first two parts.
     */
    private String[] splitDate(String date) {
        return date.split("-");
    }

    /**
     * Parses an English abbreviated month name with the pattern MMM and adds 1 because
     * Calendar.MONTH counts from 0, so "Jan" gives 0 + 1 = 1. Any parse failure is caught, its
     * stack trace printed, and -1 returned.
     */
    private int getMonthIndex(String monthName) {
        try {
            SimpleDateFormat monthParse = new SimpleDateFormat("MMM", Locale.ENGLISH);
            Date month = monthParse.parse(monthName);

            Calendar cal = Calendar.getInstance();
            cal.setTime(month);
            return cal.get(Calendar.MONTH) + 1;
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return -1;
    }

    /**
     * Each loader asks the DAO for one period and reverses the returned list in place, so that
     * list must be mutable and the adapter shows it in the opposite order to the query.
     */
    private List<CardBookmarkDataEntity> getTodayScannedDataList() {
        List<CardBookmarkDataEntity> list = scanDatabase.cardBookmarkDao().getTodayCardBookmarkList();
        Collections.reverse(list);
        return list;
    }

    private List<CardBookmarkDataEntity> getMonthScannedDataList() {
        List<CardBookmarkDataEntity> list = scanDatabase.cardBookmarkDao().getMonthCardBookmarkList();
        Collections.reverse(list);
        return list;
    }

    private List<CardBookmarkDataEntity> getYesterdayScannedDataList() {
        List<CardBookmarkDataEntity> list = scanDatabase.cardBookmarkDao().getYesterdayCardBookmarkList();
        Collections.reverse(list);
        return list;
    }

    private List<CardBookmarkDataEntity> getWeekScannedDataList() {
        List<CardBookmarkDataEntity> list = scanDatabase.cardBookmarkDao().getWeekCardBookmarkList();
        Collections.reverse(list);
        return list;
    }

    /**
     * Works like the loaders above, but passes the month and year strings built in bindData to the
     * query.
     */
    private List<CardBookmarkDataEntity> getScannedDataList(String month, String year) {
        List<CardBookmarkDataEntity> list = scanDatabase.cardBookmarkDao().getCardBookmarkList(month, year);
        Collections.reverse(list);
        return list;
    }
}

/*
 * Binds one date-group header in a scan list and fills a nested vertical list with the scans for
 * that group. bindData reads the saved filter type from preferences. It matches the header text
 * against four fixed labels, or otherwise treats it as a month-year label, and then asks the scan
 * DAO for the matching rows. Each private fetch helper reverses the DAO's list before it reaches a
 * freshly built adapter. The month and year fields keep the last parsed month-year label between
 * binds of this recycled holder.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import app.qr.scanner.core.common.adapter.GenericAdapter;
import app.qr.scanner.core.common.prefs.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookmarkFilterItemsHeaderHolder extends BaseItemHolder<String> {
    public TextView timeTxt;
    public RecyclerView mScannedRv;
    /**
     * Set only when a month-year header splits into two parts; they start as null and keep their
     * values across later binds.
     */
    public String month,year;
    public GenericAdapter<ScanDataEntity, ScanItemsHolder> mAdapter;
    public ScanDatabase scanDatabase;
    /**
     * Preferences wrapper; bindData reads its filter_type_sp key on every bind.
     */
    public AppPreferences tinyDB;

    public BookmarkFilterItemsHeaderHolder(View itemView) {
        super(itemView);
        this.timeTxt = itemView.findViewById(R.id.time_line_txt_header);
        this.mScannedRv = itemView.findViewById(R.id.items_recycler_view);
        this.scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        this.tinyDB = AppPreferences.getInstance(itemView.getContext());
    }

    // Returns the 1-based month number for an English short month name, or -1 if it can't be parsed
    private int getMonthIndex(String month)
    {
        int monthnumber = 0;
        try {
            // Parsing with Locale.ENGLISH lets short names like "Mar" work whatever the device
            // locale is; a name that can't be parsed throws into the catch.
            Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar.MONTH is zero-based, so "Mar" yields 2 here and the increment below turns
            // it into 3.
            monthnumber = cal.get(Calendar.MONTH);
            monthnumber++;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return monthnumber;
    }

    private List<ScanDataEntity> getMonthScannedDataList(String type) {
        List<ScanDataEntity> list = scanDatabase.scanDao().getMonthScannedDataList(type);
        // Reversed in place, so the adapter shows rows in the opposite order from the DAO's
        // result; the other fetch helpers do the same.
        Collections.reverse(list);
        return list;
    }

    private List<ScanDataEntity> getScannedDataList(String month,String year,String type) {
        List<ScanDataEntity> list = scanDatabase.scanDao().getScannedDataList(month,year,type);
        Collections.reverse(list);
        return list;
    }

    private List<ScanDataEntity> getTodayScannedDataList(String type) {
        List<ScanDataEntity> list = scanDatabase.scanDao().getTodayScannedDataList(type);
        Collections.reverse(list);
        return list;
    }


    private List<ScanDataEntity> getWeekScannedDataList(String type) {
        List<ScanDataEntity> list = scanDatabase.scanDao().getWeekScannedDataList(type);
        Collections.reverse(list);
        return list;
    }

    private List<ScanDataEntity> getYesterdayScannedDataList(String type) {
        List<ScanDataEntity> list = scanDatabase.scanDao().getYesterdayScannedDataList(type);
        Collections.reverse(list);
        return list;
    }

    /**
     * Splits on every dash, so "Mar-" followed by a year gives two parts, while a label with no
     * dash gives one.
     */
    private String[] splitDate(String date){
        return date.split("-");
    }


    @Override
    public void bindData(String headerItemsDate, int position, int type) {
        super.bindData(headerItemsDate, position, type);
        // An unset filter type falls back to the empty string, which is passed unchanged to
        // whichever DAO query runs.
        String filterType = tinyDB.preferences.getString("filter_type_sp", "");
        // The labels are compared exactly and case-sensitively; any other text falls through to
        // the month-year branch.
        if (headerItemsDate.equals("Today")) {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(headerItemsDate);
            // A new adapter is built on each bind, so rows from an earlier bind of this holder are
            // dropped.
            mAdapter = new GenericAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            // One span with orientation 1 (vertical) lays the nested list out as a single vertical
            // column.
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
            mAdapter.dataList = getTodayScannedDataList(filterType);
            // Needed because dataList is assigned directly after the adapter is already attached.
            mAdapter.notifyDataSetChanged();
        } else if (headerItemsDate.equals("Current Month")) {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(headerItemsDate);
            mAdapter = new GenericAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
            mAdapter.dataList = getMonthScannedDataList(filterType);
            mAdapter.notifyDataSetChanged();
        } else if (headerItemsDate.equals("Yesterday")) {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(headerItemsDate);
            mAdapter = new GenericAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
            mAdapter.dataList = getYesterdayScannedDataList(filterType);
            mAdapter.notifyDataSetChanged();
        } else if (headerItemsDate.equals("Current Week")){
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(headerItemsDate);
            mAdapter = new GenericAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
            mAdapter.dataList = getWeekScannedDataList(filterType);
            mAdapter.notifyDataSetChanged();
        } else {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(headerItemsDate);
            String[] date = splitDate(headerItemsDate);
            // With fewer than two parts, month and year are left unchanged, so the query uses this
            // holder's previous month-year values, or null on its first bind.
            if(date.length>1)
            {
                int monthIndex = getMonthIndex(date[0]);
                // Pads single-digit months to two characters: "Mar" gives 3, stored as "03", while
                // "Oct" gives 10, stored as "10".
                if(monthIndex<=9)
                {
                    month = "0" + monthIndex;
                }
                else
                {
                    month = String.valueOf(monthIndex);
                }
                year = date[1];
            }
            mAdapter = new GenericAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
            mScannedRv.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
            mScannedRv.setAdapter(mAdapter);
            // Month and year are passed as text, for example "03" and the year part that followed
            // the dash.
            mAdapter.dataList = getScannedDataList(month,year, filterType);
            mAdapter.notifyDataSetChanged();
        }
    }
}

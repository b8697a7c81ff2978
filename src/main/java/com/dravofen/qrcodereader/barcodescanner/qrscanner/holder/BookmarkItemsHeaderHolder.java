/*
 * Shows one group of bookmarked scans under a header: the header label chosen in bindData picks
 * which query runs against the scan_data_bookmark table, and the rows it returns feed a nested
 * RecyclerView. Four fixed labels ("Today", "Yesterday", "Current Week", "Current Month") each map
 * to their own query method; any other label is read as a month abbreviation and a year joined by
 * a hyphen and goes to getScannedDataList. Every query method copies cursor rows into
 * ScanDataEntity objects, closes the cursor and releases the query in a finally block, then
 * reverses the list. bindData also toggles a bottom margin so only the last header in the outer
 * list is spaced from the bottom.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import ext.db.cursor.util.CursorHelper;

import lib.text.ui.utils.TextColorUtils;
import lib.scanner.core.common.data.adapter.RecyclerItemsAdapter;
import lib.scanner.core.common.data.dao.BookmarkDaoImpl;
import lib.scanner.core.common.data.prefs.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holder for one bookmark header row; it is rebound as the outer list scrolls, so every bind
 * rebuilds the nested adapter rather than reusing the last one.
 */
public class BookmarkItemsHeaderHolder extends BaseItemHolder<String> {

    public TextView timeTxt;
    public RecyclerView mScannedRv;
    /**
     * Replaced with a new adapter on each bindData call, so rows from a previous binding never
     * leak into the new one.
     */
    public RecyclerItemsAdapter<ScanDataEntity, ScanItemsHolder> mAdapter;
    public ScanDatabase scanDatabase;
    /**
     * Two-digit month and year strings parsed from the header label in the default branch of
     * bindData. They are fields, so a label with no hyphen leaves the values from the last bind
     * that set them.
     */
    public String month;
    public String year;
    public AppPreferences tinyDB;
    /**
     * The layout params the view had when the holder was created; restored on non-last rows to
     * undo the bottom margin a previous bind may have added. May be null, which is why the restore
     * step checks for it.
     */
    private ViewGroup.LayoutParams defaultParams;

    public BookmarkItemsHeaderHolder(View itemView) {
        super(itemView);
        defaultParams = itemView.getLayoutParams();
        timeTxt = itemView.findViewById(R.id.time_line_txt_header);
        mScannedRv = itemView.findViewById(R.id.items_recycler_view);
        scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        tinyDB = AppPreferences.getInstance(itemView.getContext());
    }

    @Override
    public void bindData(String data, int holderPosition, int listItemSize) {
        super.bindData(data, holderPosition, listItemSize);

        // Label to branch number: 0 today, 1 current month, 2 yesterday, 3 current week, -1
        // anything else. Matching is exact and case-sensitive, so a label like "today" falls
        // through to the month-year parsing path.
        int val;
        switch (data) {
            case "Today":         val = 0; break;
            case "Current Month": val = 1; break;
            case "Yesterday":     val = 2; break;
            case "Current Week":  val = 3; break;
            default:              val = -1;
        }
        switch (val) {
            case 0:
                timeTxt.setVisibility(View.VISIBLE);
                mAdapter = TextColorUtils.setTextAndCreateAdapter(timeTxt, data, R.layout.scanned_items, ScanItemsHolder.class);
                TextColorUtils.setLayoutManager(1, 1, mScannedRv);
                mScannedRv.setNestedScrollingEnabled(false);
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getTodayScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            case 1:
                timeTxt.setVisibility(View.VISIBLE);
                mAdapter = TextColorUtils.setTextAndCreateAdapter(timeTxt, data, R.layout.scanned_items, ScanItemsHolder.class);
                TextColorUtils.setLayoutManager(1, 1, mScannedRv);
                mScannedRv.setNestedScrollingEnabled(false);
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getMonthScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                timeTxt.setVisibility(View.VISIBLE);
                mAdapter = TextColorUtils.setTextAndCreateAdapter(timeTxt, data, R.layout.scanned_items, ScanItemsHolder.class);
                TextColorUtils.setLayoutManager(1, 1, mScannedRv);
                mScannedRv.setNestedScrollingEnabled(false);
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getYesterdayScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                timeTxt.setVisibility(View.VISIBLE);
                mAdapter = TextColorUtils.setTextAndCreateAdapter(timeTxt, data, R.layout.scanned_items, ScanItemsHolder.class);
                TextColorUtils.setLayoutManager(1, 1, mScannedRv);
                mScannedRv.setNestedScrollingEnabled(false);
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getWeekScannedDataList();
                mAdapter.notifyDataSetChanged();
                break;
            default:
                timeTxt.setVisibility(View.VISIBLE);
                timeTxt.setText(data);

                // Example: a label "Mar" + "-" + a year splits into two parts; "Mar" parses to 3,
                // which is ≤ 9, so month becomes "0" followed by 3, giving the "03" form that
                // strftime('%m') produces, and year is the second part unchanged.
                String[] date = splitDate(data);
                if (date.length > 1) {
                    int index = getMonthIndex(date[0]);
                    if (index <= 9) {
                        month = TextColorUtils.concat("0", index);
                    } else {
                        month = String.valueOf(index);
                    }
                    year = date[1];
                }

                // Unlike the fixed labels, this branch sets the header text itself and builds the
                // adapter directly.
                mAdapter = new RecyclerItemsAdapter<>(R.layout.scanned_items, ScanItemsHolder.class);
                TextColorUtils.setLayoutManager(1, 1, mScannedRv);
                mScannedRv.setNestedScrollingEnabled(false);
                mScannedRv.setAdapter(mAdapter);
                mAdapter.items = getScannedDataList(month, year);
                mAdapter.notifyDataSetChanged();
        }

        // set bottom margin for last item
        if (holderPosition + 1 == listItemSize) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 100);
            itemView.setLayoutParams(params);
        } else if (defaultParams != null && itemView.getLayoutParams() != defaultParams) {
            itemView.setLayoutParams(defaultParams);
        }
    }

    /**
     * Rows whose sqlDate text equals date('now') exactly. The comparison is on the raw column, so
     * only values stored as YYYY-MM-DD match; SQLite's 'now' is UTC, so "today" follows the UTC
     * day, not the device's local one.
     */
    private List<ScanDataEntity> getTodayScannedDataList() {
        List<ScanDataEntity> scanDataEntities;
        BookmarkDaoImpl bookmarkDao = (BookmarkDaoImpl) scanDatabase.bookmarkDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from scan_data_bookmark where sqlDate = date('now');", 0);
        bookmarkDao.database.b();
        Cursor cursor = DBUtil.query(bookmarkDao.database, query, false, null);
        try {
            // Column indexes are looked up once before the loop so each row read is a plain index
            // access.
            int scannedCodeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int scannedTypeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int scannedImgIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            // Presized from the cursor's row count; an empty result gives an empty list, not null.
            scanDataEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(scannedCodeIndex);
                String scannedType = cursor.getString(scannedTypeIndex);
                String scannedImg = cursor.getString(scannedImgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                // The constructor takes date before result, the reverse of the order the columns
                // are read in, so keep the argument order when editing.
                scanDataEntities.add(new ScanDataEntity(scannedCode, scannedType, scannedImg, time, date, result, sqlDate));
            }
        } finally {
            // Closing the cursor and releasing the query returns the pooled RoomSQLiteQuery even
            // if a column read throws.
            cursor.close();
            query.release();
        }

        // The SELECT has no ORDER BY, so this reverses whatever order SQLite returned the rows in.
        Collections.reverse(scanDataEntities);

        return scanDataEntities;
    }

    private List<ScanDataEntity> getYesterdayScannedDataList() {
        List<ScanDataEntity> scanDataEntities;
        BookmarkDaoImpl bookmarkDao = (BookmarkDaoImpl) scanDatabase.bookmarkDao();
        // DATE(sqlDate) normalises the stored value before comparing, and DATE('now','-1 day') is
        // the previous UTC day.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scan_data_bookmark WHERE DATE(sqlDate) = DATE('now','-1 day')", 0);
        bookmarkDao.database.b();
        Cursor cursor = DBUtil.query(bookmarkDao.database, query, false, null);
        try {
            int scannedCodeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int scannedTypeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int scannedImgIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            scanDataEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(scannedCodeIndex);
                String scannedType = cursor.getString(scannedTypeIndex);
                String scannedImg = cursor.getString(scannedImgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                scanDataEntities.add(new ScanDataEntity(scannedCode, scannedType, scannedImg, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        java.util.Collections.reverse(scanDataEntities);

        return scanDataEntities;
    }

    private List<ScanDataEntity> getWeekScannedDataList() {
        List<ScanDataEntity> scanDataEntities;
        BookmarkDaoImpl bookmarkDao = (BookmarkDaoImpl) scanDatabase.bookmarkDao();
        // 'weekday 0' moves forward to the next Sunday (or stays if today is Sunday) and '-7 days'
        // steps back a week. On a Wednesday that lands on the Sunday three days ago, so rows from
        // that Sunday onward qualify, minus today and yesterday, which have their own headers.
        // There is no upper bound on the date.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scan_data_bookmark WHERE DATE(sqlDate) >= DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day')",
                0);
        bookmarkDao.database.b();
        Cursor cursor = DBUtil.query(bookmarkDao.database, query, false, null);
        try {
            int scannedCodeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int scannedTypeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int scannedImgIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            scanDataEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(scannedCodeIndex);
                String scannedType = cursor.getString(scannedTypeIndex);
                String scannedImg = cursor.getString(scannedImgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                scanDataEntities.add(new ScanDataEntity(scannedCode, scannedType, scannedImg, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        java.util.Collections.reverse(scanDataEntities);

        return scanDataEntities;
    }

    private List<ScanDataEntity> getMonthScannedDataList() {
        List<ScanDataEntity> scanDataEntities;
        BookmarkDaoImpl bookmarkDao = (BookmarkDaoImpl) scanDatabase.bookmarkDao();
        // Keeps rows in the current year and month whose Monday-based week number (%W) differs
        // from today's, and also drops the Sunday week-start date, today and yesterday. Example:
        // if today falls in week 10, every row of the month in week 10 is left out, so this header
        // shows only earlier or later weeks of the same month.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scan_data_bookmark WHERE strftime('%W',sqlDate) != strftime('%W',date('now')) AND strftime('%Y',sqlDate) = strftime('%Y',date('now')) AND  strftime('%m',sqlDate) = strftime('%m',date('now')) AND DATE(sqlDate) != DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day')",
                0);
        bookmarkDao.database.b();
        Cursor cursor = DBUtil.query(bookmarkDao.database, query, false, null);
        try {
            int scannedCodeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int scannedTypeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int scannedImgIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            scanDataEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(scannedCodeIndex);
                String scannedType = cursor.getString(scannedTypeIndex);
                String scannedImg = cursor.getString(scannedImgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                scanDataEntities.add(new ScanDataEntity(scannedCode, scannedType, scannedImg, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }

        java.util.Collections.reverse(scanDataEntities);

        return scanDataEntities;
    }

    /**
     * Both arguments are bound as parameters rather than concatenated into the SQL.
     */
    private List<ScanDataEntity> getScannedDataList(String month, String year) {
        List<ScanDataEntity> scanDataEntities;
        BookmarkDaoImpl bookmarkDao = (BookmarkDaoImpl) scanDatabase.bookmarkDao();
        // LIKE with no wildcards acts as a case-insensitive equality here: month "03" matches rows
        // whose strftime('%m') is "03", and year matches the four-digit strftime('%Y') value.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from scan_data_bookmark where strftime('%m',sqlDate) LIKE ? AND strftime('%Y',sqlDate) LIKE ?",
                2);
        // A null argument binds SQL NULL, and LIKE NULL is never true, so a missing month or year
        // yields an empty list rather than an error.
        if (month == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, month);
        }
        if (year == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, year);
        }
        bookmarkDao.database.b();
        Cursor cursor = DBUtil.query(bookmarkDao.database, query, false, null);
        try {
            int scannedCodeIndex = CursorHelper.getColumnIndex(cursor, "scannedCode");
            int scannedTypeIndex = CursorHelper.getColumnIndex(cursor, "scannedType");
            int scannedImgIndex = CursorHelper.getColumnIndex(cursor, "scannedImg");
            int timeIndex = CursorHelper.getColumnIndex(cursor, "time");
            int resultIndex = CursorHelper.getColumnIndex(cursor, "result");
            int dateIndex = CursorHelper.getColumnIndex(cursor, "date");
            int sqlDateIndex = CursorHelper.getColumnIndex(cursor, "sqlDate");
            scanDataEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(scannedCodeIndex);
                String scannedType = cursor.getString(scannedTypeIndex);
                String scannedImg = cursor.getString(scannedImgIndex);
                String time = cursor.getString(timeIndex);
                String result = cursor.getString(resultIndex);
                String date = cursor.getString(dateIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                scanDataEntities.add(new ScanDataEntity(scannedCode, scannedType, scannedImg, time, date, result, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }

        java.util.Collections.reverse(scanDataEntities);

        return scanDataEntities;
    }

    /**
     * Splits on every hyphen, so a label with several hyphens gives more than two parts; bindData
     * only reads the first two, and a label with no hyphen gives a single part, so month and year
     * are not updated.
     */
    private String[] splitDate(String date) {
        String[] splitDate = date.split("-");
        return splitDate;
    }

    /**
     * Returns the 1-based month number for an English month name, or -1 if it cannot be parsed.
     */
    private int getMonthIndex(String month) {
        int monthNumber;
        try {
            // The parsed Date keeps only the month (the other fields take the formatter's
            // defaults), so only the month field of the Calendar below is read.
            Date date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar.MONTH is zero-based: "Mar" gives 2, and the increment turns it into 3 to
            // match strftime('%m').
            monthNumber = cal.get(Calendar.MONTH);
            monthNumber++;
        } catch (Exception e) {
            e.printStackTrace();
            monthNumber = -1;
        }
        return monthNumber;
    }
}

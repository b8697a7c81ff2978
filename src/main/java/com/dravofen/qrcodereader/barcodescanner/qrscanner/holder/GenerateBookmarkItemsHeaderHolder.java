/*
 * Shows one date-bucket header of the bookmarked generated-codes list, with a nested RecyclerView
 * of the matching rows under it. The constructor looks up the header text view, the inner list and
 * the shared database and preferences instances. bindData chooses a bucket from the header string
 * and fills a fresh ItemsAdapter from one of five query methods. Each query method reads every
 * column into GenerateDataEntity objects, frees the cursor and query, and reverses the row order
 * before returning. The month and year fields carry the parsed "month-year" header from bindData
 * to getScannedDataList.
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
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import helper.data.cursor.util.CursorHelper;

import common.view.support.outline.TextColorUtils;
import common.app.base.core.lib.adapter.ItemsAdapter;
import common.app.base.core.lib.database.GenerateDataDao;
import common.app.base.core.lib.storage.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GenerateBookmarkItemsHeaderHolder extends BaseItemHolder<String> {

    /**
     * Two-digit month and year text parsed from a "month-year" header; they persist across binds,
     * so a header with no dash reuses the previous bind's values, or nulls if none.
     */
    public String month, year;
    public TextView timeTxt;
    public RecyclerView mScannedRv;
    public ItemsAdapter<GenerateDataEntity, GenerateScanItemsHolder> mAdapter;
    public AppPreferences tinyDB;
    public ScanDatabase scanDatabase;

    public GenerateBookmarkItemsHeaderHolder(View itemView) {
        super(itemView);
        timeTxt = itemView.findViewById(R.id.time_line_txt_header);
        mScannedRv = itemView.findViewById(R.id.items_recycler_view);

        // Both lookups use the item view's context.
        scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        tinyDB = AppPreferences.getInstance(itemView.getContext());
    }

    /**
     * Buckets are tested in a fixed order: Today, Current Month, Yesterday, Current Week, and
     * anything else is treated as a "month-year" header. Each bind replaces the inner adapter
     * instead of reusing it.
     */
    @Override
    public void bindData(String data, int position, int size) {
        super.bindData(data, position, size);

        if (TextColorUtils.matchesString(itemView, "Today", data)) {
            this.timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.configureLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getTodayScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else if (data.equals("Current Month")) {
            this.timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.configureLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getMonthScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.matchesString(itemView, "Yesterday", data)) {
            this.timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.configureLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getYesterdayScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else if (TextColorUtils.matchesString(itemView, "Current Week", data)) {
            this.timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.configureLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getWeekScannedDataList();
            mAdapter.notifyDataSetChanged();
        } else {
            // The fallback sets the header text itself, because this branch builds a plain
            // ItemsAdapter and never calls createAdapter with timeTxt.
            this.timeTxt.setVisibility(View.VISIBLE);
            this.timeTxt.setText(data);

            String[] spiltData = splitDate(data);
            // Only a header with at least one dash updates month and year; for example "Mar-" plus
            // a year splits into the month abbreviation and the year text.
            if (spiltData.length > 1) {
                int month = getMonthIndex(spiltData[0]);
                // getMonthIndex returns 1 to 12, or -1 when parsing fails, so -1 also falls into
                // this branch.
                if (month <= 9) {
                    this.month = TextColorUtils.concatValue("0", month);
                } else {
                    this.month = String.valueOf(month);
                }
                this.year = spiltData[1];
            }
            // The local int month is scoped to the block above, so the call below passes the
            // String fields month and year.
            mAdapter = new ItemsAdapter<>(R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.configureLayoutManager(1, 1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.items = getScannedDataList(month, year);
            mAdapter.notifyDataSetChanged();
        }
        // Extra bottom margin on the last header
        if (position + 1 == size) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 100);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * The String.split regex "-" drops trailing empty parts, so "Mar" alone yields a single
     * element and bindData skips parsing.
     */
    private String[] splitDate(String data) {
        return data.split("-");
    }

    /**
     * Parses an English three-letter month name. For example "Mar" parses to Calendar.MONTH 2, so
     * 3 is returned; an unparseable name logs the exception and returns -1.
     */
    private int getMonthIndex(String month) {
        Date date;
        int monthIndex;
        try {
            date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            monthIndex = cal.get(Calendar.MONTH);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return monthIndex + 1;
    }

    /**
     * Selects bookmarks whose sqlDate falls in the given month and year, using SQLite strftime and
     * LIKE with no wildcards. A null argument is bound as SQL NULL, which matches no row through
     * LIKE.
     */
    private List<GenerateDataEntity> getScannedDataList(String month, String year) {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.generateDataDao();
        // strftime('%m') yields a two-digit month such as 03, so the bound month string must be
        // two digits to match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from generate_bookmark_data where strftime('%m',sqlDate) LIKE ? AND strftime('%Y',sqlDate) LIKE ?",
                2);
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
        dao.db.b();
        // DBUtil.query is called with no cancellation signal, and its false argument requests no
        // copy of the cursor.
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<GenerateDataEntity> list;
        try {
            int codeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sqlDate");
            // cursor.getCount sizes the list up front; the loop then fills it in cursor order.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(codeIndex);
                String scannedType = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                list.add(new GenerateDataEntity(scannedCode, scannedType, time, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Reverses the order in which SQLite returned the rows, since none of these queries has an
        // ORDER BY.
        Collections.reverse(list);
        return list;
    }

    /**
     * Compares sqlDate directly with date('now'), which SQLite computes in UTC as YYYY-MM-DD, so
     * only values stored in exactly that form match.
     */
    private List<GenerateDataEntity> getTodayScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.generateDataDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from generate_bookmark_data where sqlDate = date('now');", 0);
        dao.db.b();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<GenerateDataEntity> list;
        try {
            int codeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sqlDate");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(codeIndex);
                String scannedType = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                list.add(new GenerateDataEntity(scannedCode, scannedType, time, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Takes dates from the week's start up to any later date, leaving out today and yesterday,
     * which have their own buckets.
     */
    private List<GenerateDataEntity> getWeekScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.generateDataDao();
        // For 'now' on a Wednesday, 'weekday 0' moves forward to the next Sunday and '-7 days'
        // lands on the Sunday three days back. On a Sunday, 'weekday 0' stays put, so the bound is
        // the Sunday a week earlier.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM generate_bookmark_data WHERE DATE(sqlDate) >= DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day')",
                0);
        dao.db.b();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<GenerateDataEntity> list;
        try {
            int codeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sqlDate");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(codeIndex);
                String scannedType = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                list.add(new GenerateDataEntity(scannedCode, scannedType, time, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Takes rows in the current calendar year and month whose Monday-based %W week number differs
     * from today's.
     */
    private List<GenerateDataEntity> getMonthScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.generateDataDao();
        // The filter also drops the week-start Sunday from the week query, today and yesterday,
        // the dates the other buckets handle.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM generate_bookmark_data WHERE strftime('%W',sqlDate) != strftime('%W',date('now')) AND strftime('%Y',sqlDate) = strftime('%Y',date('now')) AND  strftime('%m',sqlDate) = strftime('%m',date('now')) AND DATE(sqlDate) != DATE('now', 'weekday 0', '-7 days')  AND DATE(sqlDate) != DATE('now')  AND DATE(sqlDate) != DATE('now','-1 day')",
                0);
        dao.db.b();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<GenerateDataEntity> list;
        try {
            int codeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sqlDate");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(codeIndex);
                String scannedType = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                list.add(new GenerateDataEntity(scannedCode, scannedType, time, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Matches rows whose DATE(sqlDate) equals yesterday's UTC date from DATE('now','-1 day').
     */
    private List<GenerateDataEntity> getYesterdayScannedDataList() {
        GenerateDataDao dao = (GenerateDataDao) scanDatabase.generateDataDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM generate_bookmark_data WHERE DATE(sqlDate) = DATE('now','-1 day')",
                0);
        dao.db.b();
        Cursor cursor = DBUtil.query(dao.db, query, false, null);
        ArrayList<GenerateDataEntity> list;
        try {
            int codeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedCode");
            int typeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "scannedType");
            int timeIndex = CursorHelper.getColumnIndexOrThrow(cursor, "time");
            int sqlDateIndex = CursorHelper.getColumnIndexOrThrow(cursor, "sqlDate");
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String scannedCode = cursor.getString(codeIndex);
                String scannedType = cursor.getString(typeIndex);
                String time = cursor.getString(timeIndex);
                String sqlDate = cursor.getString(sqlDateIndex);
                list.add(new GenerateDataEntity(scannedCode, scannedType, time, sqlDate));
            }
        } finally {
            cursor.close();
            query.release();
        }
        // Same reversal as the other queries, so every bucket lists rows in the opposite order to
        // the one SQLite returned.
        Collections.reverse(list);
        return list;
    }
}

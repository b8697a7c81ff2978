/*
 * Shows one time-group header row in a RecyclerView and fills a nested list under it with rows
 * from the generate_data table that belong to that group. bindData reads the header label and
 * picks a query: Today, Yesterday, Current Week, Current Month, or a month-and-year label split on
 * "-". Each query also matches scannedType with LIKE against the "filter_type_sp" preference. Each
 * query method runs a raw Room statement on the DAO's database, maps five columns into
 * GenerateDataEntity objects, and closes the cursor and releases the statement in finally.
 * bindData then gives the last row a bottom margin and resets that margin on every other row.
 */
package com.dravofen.qrcodereader.barcodescanner.qrscanner.holder;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dravofen.qrcodereader.barcodescanner.qrscanner.R;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.GenerateDataEntity;
import com.dravofen.qrcodereader.barcodescanner.qrscanner.database.ScanDatabase;

import lib.support.generated.outline.TextColorUtils;
import lib.qr.app.main.base.adapter.ItemAdapter;
import lib.qr.app.main.base.dao.SqlDatabase;
import lib.qr.app.main.base.prefs.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds a String, which is the header label; the same label selects the query.
 */
public class GenerateFilterItemsHeaderHolder extends BaseItemHolder<String>
{
    public TextView timeTxt;
    public RecyclerView mScannedRv;
    /**
     * Two-digit month and year text taken from a month-year label. They are only reassigned when
     * the label contains "-", so otherwise they keep the values from this holder's previous bind,
     * or null on its first bind.
     */
    public String year, month;
    /**
     * Replaced on every bind, so a recycled holder never keeps the rows of the header it showed
     * before.
     */
    public ItemAdapter<GenerateDataEntity, GenerateScanItemsHolder> mAdapter;
    public ScanDatabase scanDatabase;
    /**
     * Source of the "filter_type_sp" value that every query binds as its scannedType pattern.
     */
    public AppPreferences tinyDB;


    public GenerateFilterItemsHeaderHolder(View itemView)
    {
        super(itemView);
        this.timeTxt = itemView.findViewById(R.id.time_line_txt_header);
        this.mScannedRv = itemView.findViewById(R.id.items_recycler_view);
        this.scanDatabase = ScanDatabase.getInstance(itemView.getContext());
        this.tinyDB = AppPreferences.getInstance(itemView.getContext());
    }


    /**
     * A label of a short English month name, "-" and a year splits into two parts. A label without
     * "-" gives a single element, which bindData checks for.
     */
    private String[] splitDate(String date)
    {
        String arrayDate[] = date.split("-");
        return arrayDate;
    }


    /**
     * Parses an English three-letter month name, such as "Mar". Calendar.MONTH counts from 0, so
     * "Mar" gives 2 and the method returns 3.
     */
    private int getMonthIndex(String monthName)
    {
        Date date = null;
        Calendar cal = null;
        try
        {
            date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(monthName);
            cal = Calendar.getInstance();
            cal.setTime(date);
            return cal.get(Calendar.MONTH) + 1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached when parsing throws, for example on a name in another language. The -1 then
        // passes the <= 9 check in bindData.
        return -1;
    }


    @Override
    public void bindData(String data, int position, int itemsCount)
    {
        super.bindData(data, position, itemsCount);
        // With the empty-string default, LIKE '' in the queries matches only rows whose
        // scannedType is empty.
        String scan_type = tinyDB.preferences.getString("filter_type_sp", "");
        // Every branch makes the header visible, because a recycled holder may have hidden it
        // elsewhere.
        if (TextColorUtils.matchesLabel(itemView, "Today", data))
        {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setGridLayout(1,1, mScannedRv);
            // Nested scrolling is turned off so the inner list does not scroll by itself inside
            // the outer list.
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.data = getTodayScannedDataList(scan_type);
            mAdapter.notifyDataSetChanged();
        }
        else if (data.equals("Current Month"))
        {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setGridLayout(1,1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            // Fills the list with rows from this month that fall outside today, yesterday and the
            // current-week bucket, so no row appears under two headers.
            mAdapter.data = getMonthScannedDataList(scan_type);
            mAdapter.notifyDataSetChanged();
        }
        else if (TextColorUtils.matchesLabel(itemView, "Yesterday", data))
        {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setGridLayout(1,1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.data = getYesterdayScannedDataList(scan_type);
            mAdapter.notifyDataSetChanged();
        }
        else if (TextColorUtils.matchesLabel(itemView, "Current Week", data))
        {
            timeTxt.setVisibility(View.VISIBLE);
            mAdapter = TextColorUtils.createItemAdapter(timeTxt, data, R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setGridLayout(1,1, mScannedRv);
            mScannedRv.setNestedScrollingEnabled(false);
            mScannedRv.setAdapter(mAdapter);
            mAdapter.data = getWeekScannedDataList(scan_type);
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            timeTxt.setVisibility(View.VISIBLE);
            timeTxt.setText(data);
            // Month-year labels are the remaining case. Their header text is set here directly.
            String[] splitDate = splitDate(data);
            int monthIndex = -1;
            if (splitDate.length > 1)
            {
                monthIndex = getMonthIndex(splitDate[0]);
                // strftime('%m') always yields two digits, such as "03". A single-digit month
                // therefore needs a leading zero to match under LIKE.
                if (monthIndex <= 9)
                    month = TextColorUtils.prefixWith("0", monthIndex);
                else
                    month = String.valueOf(monthIndex);
                year = splitDate[1];
            }
            // The adapter is built directly here instead of through createItemAdapter, and nested
            // scrolling is not changed in this branch.
            mAdapter = new ItemAdapter<>(R.layout.scanned_items, GenerateScanItemsHolder.class);
            TextColorUtils.setGridLayout(1,1, mScannedRv);
            mScannedRv.setAdapter(mAdapter);
            // If month or year is still null, the statement binds NULL, and LIKE NULL is never
            // true, so the list comes back empty.
            mAdapter.data = getScannedDataList(month, year, scan_type);
            mAdapter.notifyDataSetChanged();
        }

        // Only the last row gets the 100-pixel bottom margin. The new LayoutParams also sets both
        // width and height to WRAP_CONTENT.
        if (position + 1 == itemsCount)
        {
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 100);
            itemView.setLayoutParams(params);
        }
        else if (itemView.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams)
        {
            android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            params.bottomMargin = 0;
            itemView.setLayoutParams(params);
        }
    }


    /**
     * Returns the rows whose sqlDate month and year match the given text, with the order the
     * cursor produced reversed.
     */
    private List<GenerateDataEntity> getScannedDataList(String monthInDigits, String year, String scan_type)
    {
        SqlDatabase dao = (SqlDatabase) scanDatabase.generateDao();
        // LIKE with a pattern that has no wildcards works as an equality test that ignores ASCII
        // case, so "03" and the year must match the strftime output exactly.
        RoomSQLiteQuery queryFormatStatement =
                RoomSQLiteQuery.acquire("SELECT * from generate_data where strftime('%m',sqlDate) LIKE ? AND strftime('%Y',sqlDate) LIKE ? AND scannedType LIKE ?", 3);
        if (monthInDigits == null)
            queryFormatStatement.bindNull(1);
        else
            queryFormatStatement.bindString(1, monthInDigits);

        if (year == null)
            queryFormatStatement.bindNull(2);
        else
            queryFormatStatement.bindString(2, year);

        if (scan_type == null)
            queryFormatStatement.bindNull(3);
        else
            queryFormatStatement.bindString(3, scan_type);

        // Room's check that this thread is not inside a suspending transaction. The query runs
        // synchronously on the calling thread.
        dao.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
        // signal, so the cursor stays open until finally.
        final Cursor cursor = DBUtil.query(dao.database, queryFormatStatement, false, null);
        try
        {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table has no such
            // column, before any row is read.
            final int _cursorIndexOfscannedCode = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            final int _cursorIndexOfscannedType = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            final int _cursorIndexOftime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfsqlDate = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            final int cursorIndexOfGenerateImgPath = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            // cursor.getCount() sizes the list, so it does not grow while rows are added.
            final List<GenerateDataEntity> _result = new ArrayList<GenerateDataEntity>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final String _item;
                _item = cursor.getString(_cursorIndexOfscannedCode);
                final String _item_1;
                _item_1 = cursor.getString(_cursorIndexOfscannedType);
                final String _item_2;
                _item_2 = cursor.getString(_cursorIndexOftime);
                final String _item_3;
                _item_3 = cursor.getString(_cursorIndexOfsqlDate);
                // The constructor takes code, type, time and sqlDate. The image path is set
                // separately afterwards, so every returned entity carries all five columns.
                GenerateDataEntity _item_4 = new GenerateDataEntity(_item, _item_1, _item_2, _item_3);
                String imgPath = cursor.getString(cursorIndexOfGenerateImgPath);
                _item_4.setGenerateImgPath(imgPath);
                _result.add(_item_4);
            }
            // The statement has no ORDER BY. The reverse only flips whatever order SQLite
            // returned.
            Collections.reverse(_result);
            return _result;
        }
        finally
        {
            // Closing the cursor and releasing the pooled statement happen even when a column
            // lookup throws. A released statement must not be used again.
            cursor.close();
            queryFormatStatement.release();
        }
    }


    /**
     * date('now') is in UTC. All the day and week boundaries here are therefore UTC days, not
     * local days.
     */
    private List<GenerateDataEntity> getMonthScannedDataList(String scan_type)
    {
        SqlDatabase dao = (SqlDatabase) scanDatabase.generateDao();
        // 'weekday 0' moves forward to the next Sunday, or stays put on a Sunday, and '-7 days'
        // then steps back a week. On a Wednesday this lands on the Sunday three days earlier. %W
        // starts weeks on Monday, so that Sunday carries the previous week number. It passes the
        // %W test and is excluded explicitly, because the week query already includes it.
        RoomSQLiteQuery queryFormatStatement =
                RoomSQLiteQuery.acquire("SELECT * FROM generate_data WHERE "+
                        "strftime('%W',sqlDate) != strftime('%W',date('now')) AND "+
                        "strftime('%Y',sqlDate) = strftime('%Y',date('now')) AND " +
                        " strftime('%m',sqlDate) = strftime('%m',date('now')) AND "+
                        "DATE(sqlDate) != DATE('now', 'weekday 0', '-7 days') "+
                        " AND DATE(sqlDate) != DATE('now') " +
                        " AND DATE(sqlDate) != DATE('now','-1 day')"+
                        " AND scannedType LIKE ?", 1);
        if (scan_type == null)
            queryFormatStatement.bindNull(1);
        else
            queryFormatStatement.bindString(1, scan_type);

        dao.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.database, queryFormatStatement, false, null);
        try
        {
            final int _cursorIndexOfscannedCode = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            final int _cursorIndexOfscannedType = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            final int _cursorIndexOftime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfsqlDate = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            final int cursorIndexOfGenerateImgPath = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            final List<GenerateDataEntity> _result = new ArrayList<GenerateDataEntity>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final String _item;
                _item = cursor.getString(_cursorIndexOfscannedCode);
                final String _item_1;
                _item_1 = cursor.getString(_cursorIndexOfscannedType);
                final String _item_2;
                _item_2 = cursor.getString(_cursorIndexOftime);
                final String _item_3;
                _item_3 = cursor.getString(_cursorIndexOfsqlDate);

                GenerateDataEntity _item_4 = new GenerateDataEntity(_item, _item_1, _item_2, _item_3);
                String imgPath = cursor.getString(cursorIndexOfGenerateImgPath);
                _item_4.setGenerateImgPath(imgPath);
                _result.add(_item_4);
            }
            // This list is not reversed, unlike the today, yesterday and month-year lists.
            return _result;
        }
        finally
        {
            cursor.close();
            queryFormatStatement.release();
        }
    }


    private List<GenerateDataEntity> getWeekScannedDataList(String scan_type)
    {
        SqlDatabase dao = (SqlDatabase) scanDatabase.generateDao();
        // Takes everything from the week's starting Sunday onward, found as in the month query.
        // Today and yesterday are removed because they have their own headers.
        RoomSQLiteQuery queryFormatStatement =
                RoomSQLiteQuery.acquire("SELECT * FROM generate_data WHERE "+
                        "DATE(sqlDate) >= DATE('now', 'weekday 0', '-7 days') "+
                        " AND DATE(sqlDate) != DATE('now') " +
                        " AND DATE(sqlDate) != DATE('now','-1 day') "+
                        " AND scannedType LIKE ?", 1);
        if (scan_type == null)
            queryFormatStatement.bindNull(1);
        else
            queryFormatStatement.bindString(1, scan_type);

        dao.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.database, queryFormatStatement, false, null);
        try
        {
            final int _cursorIndexOfscannedCode = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            final int _cursorIndexOfscannedType = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            final int _cursorIndexOftime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfsqlDate = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            final int cursorIndexOfGenerateImgPath = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            final List<GenerateDataEntity> _result = new ArrayList<GenerateDataEntity>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final String _item;
                _item = cursor.getString(_cursorIndexOfscannedCode);
                final String _item_1;
                _item_1 = cursor.getString(_cursorIndexOfscannedType);
                final String _item_2;
                _item_2 = cursor.getString(_cursorIndexOftime);
                final String _item_3;
                _item_3 = cursor.getString(_cursorIndexOfsqlDate);
                GenerateDataEntity _item_4 = new GenerateDataEntity(_item, _item_1, _item_2, _item_3);
                String imgPath = cursor.getString(cursorIndexOfGenerateImgPath);
                _item_4.setGenerateImgPath(imgPath);
                _result.add(_item_4);
            }
            // Returned in cursor order without reversing.
            return _result;
        }
        finally {
            cursor.close();
            queryFormatStatement.release();
        }
    }


    private List<GenerateDataEntity> getYesterdayScannedDataList(String scan_type)
    {
        SqlDatabase dao = (SqlDatabase) scanDatabase.generateDao();
        // Compares sqlDate to the 'YYYY-MM-DD' text directly, without DATE(). Only rows whose
        // stored sqlDate is exactly that text, with no time part, will match.
        RoomSQLiteQuery queryFormatStatement =
                RoomSQLiteQuery.acquire("SELECT * from generate_data where sqlDate = date('now','-1 day') AND scannedType LIKE ?", 1);
        if (scan_type == null)
            queryFormatStatement.bindNull(1);
        else
            queryFormatStatement.bindString(1, scan_type);

        dao.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.database, queryFormatStatement, false, null);
        try {
            final int _cursorIndexOfscannedCode = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            final int _cursorIndexOfscannedType = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            final int _cursorIndexOftime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfsqlDate = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            final int cursorIndexOfGenerateImgPath = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            final List<GenerateDataEntity> _result = new ArrayList<GenerateDataEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String _item;
                _item = cursor.getString(_cursorIndexOfscannedCode);
                final String _item_1;
                _item_1 = cursor.getString(_cursorIndexOfscannedType);
                final String _item_2;
                _item_2 = cursor.getString(_cursorIndexOftime);
                final String _item_3;
                _item_3 = cursor.getString(_cursorIndexOfsqlDate);
                GenerateDataEntity _item_4 = new GenerateDataEntity(_item, _item_1, _item_2, _item_3);
                String imgPath = cursor.getString(cursorIndexOfGenerateImgPath);
                _item_4.setGenerateImgPath(imgPath);
                _result.add(_item_4);
            }
            // The cursor order is reversed here, as for Today.
            Collections.reverse(_result);
            return _result;
        } finally {
            cursor.close();
            queryFormatStatement.release();
        }
    }


    private List<GenerateDataEntity> getTodayScannedDataList(String scan_type)
    {
        SqlDatabase dao = (SqlDatabase) scanDatabase.generateDao();
        // Same exact-text comparison as the yesterday query, using the UTC date of today.
        RoomSQLiteQuery queryFormatStatement =
                RoomSQLiteQuery.acquire("SELECT * from generate_data where sqlDate = date('now') AND scannedType LIKE ?", 1);
        if (scan_type == null)
            queryFormatStatement.bindNull(1);
        else
            queryFormatStatement.bindString(1, scan_type);

        dao.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(dao.database, queryFormatStatement, false, null);
        try
        {
            final int _cursorIndexOfscannedCode = CursorUtil.getColumnIndexOrThrow(cursor, "scannedCode");
            final int _cursorIndexOfscannedType = CursorUtil.getColumnIndexOrThrow(cursor, "scannedType");
            final int _cursorIndexOftime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
            final int _cursorIndexOfsqlDate = CursorUtil.getColumnIndexOrThrow(cursor, "sqlDate");
            final int cursorIndexOfGenerateImgPath = CursorUtil.getColumnIndexOrThrow(cursor, "generateImgPath");
            final List<GenerateDataEntity> _result = new ArrayList<GenerateDataEntity>(cursor.getCount());
            while (cursor.moveToNext())
            {
                final String _item;
                _item = cursor.getString(_cursorIndexOfscannedCode);
                final String _item_1;
                _item_1 = cursor.getString(_cursorIndexOfscannedType);
                final String _item_2;
                _item_2 = cursor.getString(_cursorIndexOftime);
                final String _item_3;
                _item_3 = cursor.getString(_cursorIndexOfsqlDate);
                GenerateDataEntity _item_4 = new GenerateDataEntity(_item, _item_1, _item_2, _item_3);
                String imgPath = cursor.getString(cursorIndexOfGenerateImgPath);
                _item_4.setGenerateImgPath(imgPath);
                _result.add(_item_4);
            }
            // Reversing the list flips the cursor order before the adapter receives it.
            Collections.reverse(_result);
            return _result;
        }
        finally
        {
            cursor.close();
            queryFormatStatement.release();
        }
    }
}
